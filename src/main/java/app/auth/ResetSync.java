/*
 * POSTs the fixed JSON `{"reset":true}` to the sync endpoint and returns true only for a
 * successful status. Building, sending and closing all run inside one try, and the response is
 * closed through closeFinally on every path.
 */
package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** POST `/api/sync` with `{"reset":true}` → whether the server accepted the reset. */
public final class ResetSync extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public ResetSync(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new ResetSync(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((ResetSync) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Stays false unless the status is successful, and the outer catch also forces false, so
    // callers see a transport error and a rejected reset the same way.
    boolean success = false;
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/sync");
      // The body is a literal string rather than being encoded through JsonProvider, so the shared
      // Json settings do not change its shape.
      builder.post(RequestBody.create("{\"reset\":true}", MediaType.get("application/json")));
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      try {
        success = response.isSuccessful();
      } catch (Throwable t) {
        // The response is closed with the cause attached before the failure is rethrown.
        CloseableKt.closeFinally(response, t);
        throw t;
      }
      CloseableKt.closeFinally(response, null);
    } catch (Exception unused) {
      success = false;
    }
    return success;
  }
}
