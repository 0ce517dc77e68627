package app.auth;

import app.dispatch.FunctionSwitch;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/**
 * Holder of the shared Json instance used to decode and encode network payloads.
 */
public abstract class JsonProvider {
    /** Json configured by [FunctionSwitch] (3). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Json json = JsonKt.Json(Json.Default, (Function1) new FunctionSwitch(3));
}
