package app.auth;

import com.zalvevex.deboh.network.SyncPullResponse;

import r.i0_2;

/**
 * GET `/api/sync` → the server's sync payload, or an [AuthFailure] on HTTP or transport error
 * (401 is flagged).
 */
public final class PullSync extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public PullSync(CoachClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new PullSync(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((PullSync) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/sync");
      builder.w();
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      // Read before the try and used for the message and the flag: 401 gives AuthFailure("HTTP
      // 401", true), 503 gives ("HTTP 503", false).
      int code = response.M;
      SyncPullResult syncPullResult;
      try {
        i6.D_2 responseBody = response.P;
        // The body is read even when response.d() is false, though only the other branch uses it.
        String string = responseBody != null ? responseBody.j() : null;
        if (string == null) {
          string = "";
        }
        if (!response.d()) {
          syncPullResult = new AuthFailure("HTTP " + code, code == 401);
        } else {
          f6.c_2 json = BulletList.json;
          syncPullResult = new SuccessResult(((SyncPullResponse) json.b(string, SyncPullResponse.Companion.serializer())).payload);
        }
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        throw t;
      }
      G5.a_2.o(response, null);
      return syncPullResult;
    } catch (Exception e) {
      // Transport and decode failures never set the 401 flag; a null message falls back to "Erreur
      // réseau".
      String message = e.getMessage();
      if (message == null) {
        message = "Erreur réseau";
      }
      return new AuthFailure(message, false);
    }
  }
}
