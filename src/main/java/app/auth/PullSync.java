package app.auth;

import com.zalvevex.deboh.network.SyncPullResponse;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET `/api/sync` → the server's sync payload, or a [PullFailure] on HTTP or transport error
 * (401 is flagged).
 */
public final class PullSync extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public PullSync(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new PullSync(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((PullSync) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/sync");
      builder.get();
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      // Read before the try and used for the message and the flag: 401 gives PullFailure("HTTP
      // 401", true), 503 gives ("HTTP 503", false).
      int code = response.code();
      SyncPullResult syncPullResult;
      try {
        ResponseBody responseBody = response.body();
        // The body is read even when response.isSuccessful() is false, though only the other branch uses it.
        String body = responseBody != null ? responseBody.string() : null;
        if (body == null) {
          body = "";
        }
        if (!response.isSuccessful()) {
          syncPullResult = new PullFailure("HTTP " + code, code == 401);
        } else {
          syncPullResult = new SuccessResult(JsonProvider.json.decodeFromString(SyncPullResponse.Companion.serializer(), body).getPayload());
        }
      } catch (Throwable t) {
        CloseableKt.closeFinally(response, t);
        throw t;
      }
      CloseableKt.closeFinally(response, null);
      return syncPullResult;
    } catch (Exception e) {
      // Transport and decode failures never set the 401 flag; a null message falls back to "Erreur
      // réseau".
      String message = e.getMessage();
      if (message == null) {
        message = "Erreur réseau";
      }
      return new PullFailure(message, false);
    }
  }
}
