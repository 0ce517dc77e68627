package app.auth;

import com.zalvevex.deboh.network.LienHermes;

import r.i0_2;

/** GET `/api/hermes-lien` → the current [LienHermes], or null on failure. */
public final class FetchHermesLink extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchHermesLink(CoachClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new FetchHermesLink(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchHermesLink) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/hermes-lien");
      builder.w();
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      // Null both when response.d() is false and when an Exception occurs, so callers cannot tell
      // the two apart.
      LienHermes lienHermes = null;
      try {
        if (response.d()) {
          f6.c_2 json = BulletList.json;
          i6.D_2 responseBody = response.P;
          // A missing body is decoded as an empty string rather than skipped.
          String string = responseBody != null ? responseBody.j() : null;
          if (string == null) {
            string = "";
          }
          lienHermes = (LienHermes) json.b(string, LienHermes.Companion.serializer());
        }
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        // Errors escape to the caller; only Exception is turned into null below.
        throw t;
      }
      G5.a_2.o(response, null);
      return lienHermes;
    } catch (Exception unused) {
      return null;
    }
  }
}
