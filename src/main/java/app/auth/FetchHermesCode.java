package app.auth;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import r.i0_2;

/**
 * POST `/api/hermes-lien/code` with an empty JSON body → the `code` field of the reply, or null.
 */
public final class FetchHermesCode extends x5.i implements E5.e_2 {
  /** The API client whose HTTP client runs the request. */
  public final CoachClient api;

  public FetchHermesCode(CoachClient api, v5.d_2 continuation) {
    super(2, continuation);
    this.api = api;
  }

  @Override
  public final v5.d_2 d(Object value, v5.d_2 continuation) {
    return new FetchHermesCode(this.api, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    return ((FetchHermesCode) d((P5.x_2) scope, (v5.d_2) continuation)).m(r5.A_2.a);
  }

  @Override
  public final Object m(Object result) {
    r5.a_2.e(result);
    try {
      A.f_2 builder = new A.f_2(7);
      builder.V("https://backend.example/api/hermes-lien/code");
      // The body is an empty string labelled application/json, not an empty JSON object.
      builder.J(s5.x_2.q("", g3.t_2.t("application/json")));
      i0_2 request = builder.p();
      i6.B_2 response = this.api.httpClient.a(request).e();
      // Stays null when response.d() is false or the reply has no `code` key.
      String code = null;
      try {
        if (response.d()) {
          f6.c_2 json = BulletList.json;
          i6.D_2 responseBody = response.P;
          String string = responseBody != null ? responseBody.j() : null;
          if (string == null) {
            string = "";
          }
          // Any exception from parsing or extracting the field ends in the outer catch, which
          // returns null.
          JsonObject jsonObject = f6.j_2.g((JsonElement) json.b(string, f6.k_2.a_3));
          JsonElement jsonElement = (JsonElement) jsonObject.get("code");
          if (jsonElement != null) {
            code = f6.j_2.d(f6.j_2.h(jsonElement));
          }
        }
      } catch (Throwable t) {
        G5.a_2.o(response, t);
        // An Error is rethrown past the outer catch, which handles only Exception.
        throw t;
      }
      G5.a_2.o(response, null);
      return code;
    } catch (Exception unused) {
      return null;
    }
  }
}
