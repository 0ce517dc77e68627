package app.auth;

import com.zalvevex.deboh.network.RecapCaloriesDto;

import r.i0_2;

/** GET `/api/calories` → the calorie recap, or null on failure or a blank reply. */
public final class FetchCalories extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final ApiClient api;

  public FetchCalories(ApiClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new FetchCalories(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchCalories) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/calories");
      builder.w();
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      RecapCaloriesDto recapCaloriesDto = null;
      try {
        i6.D_2 responseBody = response.P;
        // Unlike most fetches here, a missing body is not replaced by an empty string.
        String string = responseBody != null ? responseBody.j() : null;
        // Decodes only when response.d() holds, a body exists and M5.m_2.q0 is false for it;
        // otherwise null, with no decode attempt.
        if (response.d() && string != null && !M5.m_2.q0(string)) {
          f6.c_2 json = BulletList.json;
          recapCaloriesDto = (RecapCaloriesDto) json.b(string, RecapCaloriesDto.Companion.serializer());
        }
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        // Errors are rethrown past the outer catch, which handles only Exception.
        throw t;
      }
      G5.a_2.o(response, null);
      return recapCaloriesDto;
    } catch (Exception unused) {
      return null;
    }
  }
}
