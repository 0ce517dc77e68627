package app.auth;

import com.zalvevex.deboh.network.ActiviteResponse;

import java.util.List;

import r.i0_2;

/** GET `/api/activite?limit=5` → the recent activities, or an empty list on failure. */
public final class FetchActivities extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchActivities(CoachClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  /**
   * Builds a fresh instance bound to the same api; the value argument is ignored.
   */
  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new FetchActivities(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchActivities) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    // One fallback serves both a response where d() is false and any Exception thrown.
    List empty = s5.t_2.J;
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/activite?limit=5");
      builder.w();
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      List list;
      try {
        list = empty;
        if (response.d()) {
          f6.c_2 json = BulletList.json;
          i6.D_2 responseBody = response.P;
          // A missing body is decoded as an empty string; a decode failure lands in the outer
          // catch.
          String string = responseBody != null ? responseBody.j() : null;
          if (string == null) {
            string = "";
          }
          list = ((ActiviteResponse) json.b(string, ActiviteResponse.Companion.serializer())).actions;
        }
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        // Rethrown after handing the response to G5.a_2.o; an Error passes the outer catch, which
        // takes only Exception.
        throw t;
      }
      G5.a_2.o(response, null);
      return list;
    } catch (Exception unused) {
      return empty;
    }
  }
}
