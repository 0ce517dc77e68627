package app.auth;

import r.i0_2;

/**
 * POST with an empty body to the given path, appended to the base URL.
 */
public final class PostToPath extends x5.i implements E5.e_2 {
  /** Path appended to the base URL. */
  public final String path;
  /** The API client whose HTTP client runs the request. */
  public final ApiClient api;

  public PostToPath(String str, ApiClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.path = str;
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new PostToPath(this.path, this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((PostToPath) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    boolean success = false;
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      // The path is joined after a fixed slash: "api/x" gives ".../api/x"; a leading slash would
      // double it.
      builder.V("https://backend.example/" + this.path);
      byte[] content = new byte[0];
      long zero = 0;
      // bounds check for an empty byte body
      j6.b_2.c(zero, zero, zero);
      // A body is attached even though it holds zero bytes.
      builder.J(new i6.y_2(null, 0, content, 0));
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
      // Any Exception, even one while building the URL, is reported as false.
      success = false;
    }
    return success;
  }
}
