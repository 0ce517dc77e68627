/*
 * Loads the notification list and decodes it into ListeNotifications through the shared Json
 * instance. The body is read before the success check, so it is consumed even on an error reply.
 * The response is then closed through closeFinally on every path.
 */
package app.auth;

import com.zalvevex.deboh.network.ListeNotifications;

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

/** GET `/api/notifications` → the notification list, or null on failure or an empty reply. */
public final class FetchNotifications extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchNotifications(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new FetchNotifications(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchNotifications) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/notifications");
      builder.get();
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      // Null covers responses where isSuccessful() is false, a missing body and any Exception alike.
      ListeNotifications listeNotifications = null;
      try {
        ResponseBody responseBody = response.body();
        // A null body is not replaced with an empty string here; it skips decoding and gives null
        // without throwing.
        String body = responseBody != null ? responseBody.string() : null;
        // A body that is present but empty still reaches the decoder, which throws on it, and the
        // outer catch returns null.
        if (response.isSuccessful() && body != null) {
          listeNotifications = JsonProvider.json.decodeFromString(ListeNotifications.Companion.serializer(), body);
        }
      } catch (Throwable t) {
        // The response is closed with the cause attached, then the failure is rethrown to the
        // outer catch.
        CloseableKt.closeFinally(response, t);
        throw t;
      }
      CloseableKt.closeFinally(response, null);
      return listeNotifications;
    } catch (Exception unused) {
      return null;
    }
  }
}
