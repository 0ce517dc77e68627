package app.auth;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import r.i0_2;

/** GET `/api/hermes/photo/derniere` → the latest photo as a JSON object, or null. */
public final class FetchLatestPhoto extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchLatestPhoto(CoachClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new FetchLatestPhoto(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchLatestPhoto) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/hermes/photo/derniere");
      builder.w();
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      // Null on a response where d() is false, and on any Exception, including one from converting
      // the parsed element to a JsonObject.
      JsonObject jsonObject = null;
      try {
        if (response.d()) {
          f6.c_2 json = BulletList.json;
          i6.D_2 responseBody = response.P;
          String string = responseBody != null ? responseBody.j() : null;
          if (string == null) {
            // A missing body is parsed as an empty string instead of being skipped.
            string = "";
          }
          jsonObject = f6.j_2.g((JsonElement) json.b(string, f6.k_2.a_3));
        }
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        // Errors escape to the caller; only Exception becomes null below.
        throw t;
      }
      G5.a_2.o(response, null);
      return jsonObject;
    } catch (Exception unused) {
      return null;
    }
  }
}
