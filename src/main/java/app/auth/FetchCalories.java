package app.auth;

import com.zalvevex.deboh.network.RecapCaloriesDto;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** GET `/api/calories` → the calorie recap, or null on failure or a blank reply. */
public final class FetchCalories extends SuspendLambda implements Function2<Object, Object, Object> {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchCalories(CoachClient api, Continuation continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new FetchCalories(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchCalories) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.api.getBaseUrl() + "api/calories");
      builder.get();
      Request request = builder.build();
      Response response = this.api.httpClient.newCall(request).execute();
      RecapCaloriesDto recapCaloriesDto = null;
      try {
        ResponseBody responseBody = response.body();
        // Unlike most fetches here, a missing body is not replaced by an empty string.
        String body = responseBody != null ? responseBody.string() : null;
        // Decodes only when response.isSuccessful() holds, a body exists and the body is not blank;
        // otherwise null, with no decode attempt.
        if (response.isSuccessful() && body != null && !StringsKt.isBlank(body)) {
          recapCaloriesDto = JsonProvider.json.decodeFromString(RecapCaloriesDto.Companion.serializer(), body);
        }
      } catch (Throwable t) {
        CloseableKt.closeFinally(response, t);
        // Errors are rethrown past the outer catch, which handles only Exception.
        throw t;
      }
      CloseableKt.closeFinally(response, null);
      return recapCaloriesDto;
    } catch (Exception unused) {
      return null;
    }
  }
}
