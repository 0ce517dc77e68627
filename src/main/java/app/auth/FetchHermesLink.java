/*
 * Reads the current Hermes link and decodes it into a LienHermes with the shared Json instance
 * from JsonProvider. The request is built and executed synchronously inside invokeSuspend, and the
 * response is closed through closeFinally before the link or null is returned.
 */
package app.auth;

import com.zalvevex.deboh.network.LienHermes;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** GET `/api/hermes-lien` → the current [LienHermes], or null on failure. */
public final class FetchHermesLink extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchHermesLink(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new FetchHermesLink(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchHermesLink) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      // The path is appended with no separator, so the slash between the base URL and `api` has to
      // come from the base URL.
      builder.url(this.api.getBaseUrl() + "api/hermes-lien");
      builder.get();
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      // Null both when response.isSuccessful() is false and when an Exception occurs, so callers cannot tell
      // the two apart.
      LienHermes lienHermes = null;
      try {
        if (response.isSuccessful()) {
          Json json = JsonProvider.json;
          ResponseBody responseBody = response.body();
          String body = responseBody != null ? responseBody.string() : null;
          // An absent body is swapped for the empty string, which fails to decode and so ends as
          // null through the outer catch.
          if (body == null) {
            body = "";
          }
          // A body that does not match the LienHermes serializer throws here; the inner catch
          // closes the response and the outer catch returns null.
          lienHermes = json.decodeFromString(LienHermes.Companion.serializer(), body);
        }
      } catch (Throwable t) {
        CloseableKt.closeFinally(response, t);
        throw t;
      }
      CloseableKt.closeFinally(response, null);
      return lienHermes;
    } catch (Exception unused) {
      return null;
    }
  }
}
