/*
 * Fetches the most recent Hermes photo entry and hands it back as a raw JsonObject, not a typed
 * class, so the caller reads its fields by key. The call runs synchronously, and the response is
 * closed through closeFinally on every path before the object or null is returned.
 */
package app.auth;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** GET `/api/hermes/photo/derniere` → the latest photo as a JSON object, or null. */
public final class FetchLatestPhoto extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchLatestPhoto(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new FetchLatestPhoto(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchLatestPhoto) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/hermes/photo/derniere");
      builder.get();
      Request request = builder.build();
      // execute() blocks until the reply arrives; an IOException here skips the inner try, so
      // there is no response to close and the outer catch returns null.
      Response response = this.api.httpClient.newCall(request).execute();
      // Null on a response where isSuccessful() is false, and on any Exception, including one from converting
      // the parsed element to a JsonObject.
      JsonObject jsonObject = null;
      try {
        if (response.isSuccessful()) {
          Json json = JsonProvider.json;
          ResponseBody responseBody = response.body();
          String body = responseBody != null ? responseBody.string() : null;
          // A null body is turned into an empty string, which cannot be parsed, so this case also
          // ends as null.
          if (body == null) {
            body = "";
          }
          // A reply of `[]` parses as a JsonArray, and getJsonObject throws on it; a reply of `{}`
          // yields an empty JsonObject, which is returned rather than null.
          jsonObject = JsonElementKt.getJsonObject(json.decodeFromString(JsonElement.Companion.serializer(), body));
        }
      } catch (Throwable t) {
        CloseableKt.closeFinally(response, t);
        throw t;
      }
      // The JsonObject is fully parsed before this close, so it stays usable after the response is
      // released.
      CloseableKt.closeFinally(response, null);
      return jsonObject;
    } catch (Exception unused) {
      return null;
    }
  }
}
