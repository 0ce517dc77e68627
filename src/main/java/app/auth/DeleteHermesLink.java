package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;

/** DELETE `/api/hermes-lien` → whether the server removed the Hermes link. */
public final class DeleteHermesLink extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public DeleteHermesLink(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new DeleteHermesLink(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((DeleteHermesLink) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // False unless response.isSuccessful() holds; every Exception, from building the request to reading the
    // status, also yields false.
    boolean success = false;
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/hermes-lien");
      builder.delete();
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      try {
        success = response.isSuccessful();
      } catch (Throwable t) {
        CloseableKt.closeFinally(response, t);
        // The response reaches closeFinally exactly once on each path; keep new reads inside this try.
        throw t;
      }
      CloseableKt.closeFinally(response, null);
    } catch (Exception unused) {
      success = false;
    }
    return success;
  }
}
