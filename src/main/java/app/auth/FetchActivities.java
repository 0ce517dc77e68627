package app.auth;

import com.zalvevex.deboh.network.ActiviteResponse;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** GET `/api/activite?limit=5` → the recent activities, or an empty list on failure. */
public final class FetchActivities extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchActivities(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  /**
   * Builds a fresh instance bound to the same api; the value argument is ignored.
   */
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new FetchActivities(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchActivities) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // One fallback serves both a response where isSuccessful() is false and any Exception thrown.
    List empty = CollectionsKt.emptyList();
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/activite?limit=5");
      builder.get();
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      List list;
      try {
        list = empty;
        if (response.isSuccessful()) {
          Json json = JsonProvider.json;
          ResponseBody responseBody = response.body();
          // A missing body is decoded as an empty string; a decode failure lands in the outer
          // catch.
          String body = responseBody != null ? responseBody.string() : null;
          if (body == null) {
            body = "";
          }
          list = json.decodeFromString(ActiviteResponse.Companion.serializer(), body).getActions();
        }
      } catch (Throwable t) {
        CloseableKt.closeFinally(response, t);
        // Rethrown after handing the response to closeFinally; an Error passes the outer catch, which
        // takes only Exception.
        throw t;
      }
      CloseableKt.closeFinally(response, null);
      return list;
    } catch (Exception unused) {
      return empty;
    }
  }
}
