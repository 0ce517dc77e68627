/*
 * Requests a Hermes link code by POSTing an empty JSON body, then pulls the `code` string out of
 * the reply. invoke makes a fresh instance through create and runs invokeSuspend once with Unit,
 * so throwOnFailure passes and the blocking execute() call runs on the current thread. The
 * response is closed through closeFinally on every path, and any Exception becomes null.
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
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POST `/api/hermes-lien/code` with an empty JSON body → the `code` field of the reply, or null.
 */
public final class FetchHermesCode extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchHermesCode(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new FetchHermesCode(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchHermesCode) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/hermes-lien/code");
      // The empty string goes out as a zero-length body tagged application/json, because OkHttp's
      // post() needs a non-null body.
      builder.post(RequestBody.create("", MediaType.get("application/json")));
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      // Stays null when response.isSuccessful() is false or the reply has no `code` key.
      String code = null;
      try {
        if (response.isSuccessful()) {
          Json json = JsonProvider.json;
          ResponseBody responseBody = response.body();
          String body = responseBody != null ? responseBody.string() : null;
          // A missing body becomes the empty string, which is not valid JSON, so decoding throws
          // and the outer catch returns null.
          if (body == null) {
            body = "";
          }
          // getJsonObject throws on a reply that is an array or primitive, such as `[1]`, so only
          // an object reply can yield a code.
          JsonObject jsonObject = JsonElementKt.getJsonObject(json.decodeFromString(JsonElement.Companion.serializer(), body));
          JsonElement jsonElement = jsonObject.get("code");
          if (jsonElement != null) {
            // getJsonPrimitive throws if `code` holds an object or array, and getContentOrNull
            // gives null for JSON null; `{"code":42}` gives the text "42".
            code = JsonElementKt.getContentOrNull(JsonElementKt.getJsonPrimitive(jsonElement));
          }
        }
      } catch (Throwable t) {
        // The response is closed with the failure attached before the rethrow, so its connection
        // is released even when parsing fails.
        CloseableKt.closeFinally(response, t);
        throw t;
      }
      CloseableKt.closeFinally(response, null);
      return code;
    } catch (Exception unused) {
      return null;
    }
  }
}
