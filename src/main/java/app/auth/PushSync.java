package app.auth;

import com.zalvevex.deboh.network.SyncPushRequest;

import java.util.LinkedHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST `/api/sync` with the caller's [changes]; [NoChanges] when there is nothing to send or the
 * server accepted them.
 */
public final class PushSync extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The changes to send. */
  public final LinkedHashMap changes;
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public PushSync(LinkedHashMap changes, CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.changes = changes;
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new PushSync(this.changes, this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((PushSync) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    // An empty map returns without any request, so NoChanges also stands for nothing sent.
    if (this.changes.isEmpty()) {
      return NoChanges.INSTANCE;
    }
    try {
      Json json = JsonProvider.json;
      SyncPushRequest syncPushRequest = new SyncPushRequest(this.changes);
      // Encoding happens inside the try, so an encoding Exception becomes a PushFailure rather
      // than escaping.
      String body = json.encodeToString(SyncPushRequest.Companion.serializer(), syncPushRequest);
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/sync");
      builder.post(RequestBody.create(body, MediaType.get("application/json")));
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      int code = response.code();
      SyncPushResult pushResult;
      try {
        // Only 401 sets the flag: 401 gives PushFailure("HTTP 401", true), 500 gives ("HTTP
        // 500", false).
        pushResult = response.isSuccessful() ? NoChanges.INSTANCE : new PushFailure("HTTP " + code, code == 401);
      } catch (Throwable t) {
        CloseableKt.closeFinally(response, t);
        throw t;
      }
      CloseableKt.closeFinally(response, null);
      return pushResult;
    } catch (Exception e) {
      // Exception failures never set the flag; a null message falls back to "Erreur réseau".
      String message = e.getMessage();
      if (message == null) {
        message = "Erreur réseau";
      }
      return new PushFailure(message, false);
    }
  }
}
