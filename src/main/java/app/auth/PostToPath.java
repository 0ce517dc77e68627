/*
 * Sends a POST with no content to a path the caller chooses, relative to the API base URL, and
 * reports only whether the status was successful. create carries path and api into each new
 * instance. Any Exception from building, sending or closing the request becomes false.
 */
package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * POST with an empty body to the given path, appended to the base URL.
 */
public final class PostToPath extends SuspendLambda implements Function2<Object, Object, Object> {
  /** Path appended to the base URL. */
  public final String path;
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public PostToPath(String path, CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.path = path;
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new PostToPath(this.path, this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((PostToPath) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    boolean success = false;
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      // path is appended verbatim with no separator, so a leading slash in path doubles up with a
      // trailing slash on the base URL.
      builder.url(this.api.getBaseUrl() + this.path);
      byte[] content = new byte[0];
      long zero = 0;
      // bounds check for an empty byte body
      Util.checkOffsetAndCount(zero, zero, zero);
      // A zero-length byte array with a null media type sends no Content-Type; offset 0 and count
      // 0 match the bounds just checked.
      builder.post(RequestBody.create(content, null, 0, 0));
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      try {
        // Only the status is read and the body is never consumed; closing the response releases
        // it.
        success = response.isSuccessful();
      } catch (Throwable t) {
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
