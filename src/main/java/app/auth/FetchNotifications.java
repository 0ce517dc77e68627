package app.auth;

import com.zalvevex.deboh.network.ListeNotifications;

import r.i0_2;

/** GET `/api/notifications` → the notification list, or null on failure or an empty reply. */
public final class FetchNotifications extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final ApiClient api;

  public FetchNotifications(ApiClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new FetchNotifications(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchNotifications) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/notifications");
      builder.w();
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      // Null covers responses where d() is false, a missing body and any Exception alike.
      ListeNotifications listeNotifications = null;
      try {
        i6.D_2 responseBody = response.P;
        String string = responseBody != null ? responseBody.j() : null;
        // A missing body yields null without decoding, but an empty non-null body is still decoded
        // and any failure caught below.
        if (response.d() && string != null) {
          f6.c_2 json = BulletList.json;
          listeNotifications = (ListeNotifications) json.b(string, ListeNotifications.Companion.serializer());
        }
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        // Errors escape; the outer catch handles only Exception.
        throw t;
      }
      G5.a_2.o(response, null);
      return listeNotifications;
    } catch (Exception unused) {
      return null;
    }
  }
}
