package app.auth;

import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/**
 * Holder of the shared Json instance used to decode and encode network payloads.
 */
public abstract class BulletList {
    /** Json that ignores unknown keys and accepts lenient JSON. */
    public static final Json json = JsonKt.Json(Json.Default, builder -> { builder.setIgnoreUnknownKeys(true); builder.setLenient(true); return Unit.INSTANCE; });
}
