package app.auth;

import com.zalvevex.deboh.network.SyncPushRequest;

import java.util.LinkedHashMap;

import r.i0_2;

/**
 * POST `/api/sync` with the caller's [changes]; [NoChanges] when there is nothing to send or the
 * server accepted them.
 */
public final class PushSync extends x5.i implements E5.e_2 {
  /** The changes to send. */
  public final LinkedHashMap changes;
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public PushSync(LinkedHashMap changes, CoachClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.changes = changes;
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new PushSync(this.changes, this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((PushSync) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    r5.a_2.e(result);
    LinkedHashMap linkedHashMap = this.changes;
    // An empty map returns without any request, so NoChanges also stands for nothing sent.
    if (linkedHashMap.isEmpty()) {
      return NoChanges.INSTANCE;
    }
    try {
      f6.c_2 json = BulletList.json;
      SyncPushRequest syncPushRequest = new SyncPushRequest(linkedHashMap);
      // Encoding happens inside the try, so an encoding Exception becomes a ResultFailure rather
      // than escaping.
      String encode = json.d(SyncPushRequest.Companion.serializer(), syncPushRequest);
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/sync");
      builder.J(s5.x_2.q(encode, g3.t_2.t("application/json")));
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      int code = response.M;
      SyncPushResult pushResult;
      try {
        // Only 401 sets the flag: 401 gives ResultFailure("HTTP 401", true), 500 gives ("HTTP
        // 500", false).
        pushResult = response.d() ? NoChanges.INSTANCE : new ResultFailure("HTTP " + code, code == 401);
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        throw t;
      }
      G5.a_2.o(response, null);
      return pushResult;
    } catch (Exception e) {
      // Exception failures never set the flag; a null message falls back to "Erreur réseau".
      String message = e.getMessage();
      if (message == null) {
        message = "Erreur réseau";
      }
      return new ResultFailure(message, false);
    }
  }
}
