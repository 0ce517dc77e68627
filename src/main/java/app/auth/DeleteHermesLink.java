package app.auth;

import r.i0_2;

/** DELETE `/api/hermes-lien` → whether the server removed the Hermes link. */
public final class DeleteHermesLink extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public DeleteHermesLink(CoachClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new DeleteHermesLink(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((DeleteHermesLink) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    // False unless response.d() holds; every Exception, from building the request to reading the
    // status, also yields false.
    boolean success = false;
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/hermes-lien");
      builder.G("DELETE", j6.b_2.d);
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      try {
        success = response.d();
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        // The response reaches G5.a_2.o exactly once on each path; keep new reads inside this try.
        throw t;
      }
      G5.a_2.o(response, null);
    } catch (Exception unused) {
      success = false;
    }
    return success;
  }
}
