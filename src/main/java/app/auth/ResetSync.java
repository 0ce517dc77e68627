package app.auth;

import r.i0_2;

/** POST `/api/sync` with `{"reset":true}` → whether the server accepted the reset. */
public final class ResetSync extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public ResetSync(CoachClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new ResetSync(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((ResetSync) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    boolean success = false;
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/sync");
      // The reset reuses the sync path with a fixed literal body; no local changes are sent.
      builder.J(s5.x_2.q("{\"reset\":true}", g3.t_2.t("application/json")));
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      try {
        success = response.d();
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        throw t;
      }
      G5.a_2.o(response, null);
    } catch (Exception unused) {
      // Any Exception, including one while building the request, reads as a refused reset.
      success = false;
    }
    return success;
  }
}
