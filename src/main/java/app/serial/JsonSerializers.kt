package app.serial

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// The pieces of kotlinx.serialization's JSON element serializers that the library keeps internal.

val JsonPrimitiveSerializer: KSerializer<JsonPrimitive> = JsonPrimitive.serializer()

val JsonObjectSerializer: KSerializer<JsonObject> = JsonObject.serializer()

/** This decoder as a JSON one; any other format is refused. */
fun Decoder.verifyJsonDecoder(): JsonDecoder = this as? JsonDecoder
    ?: throw IllegalStateException("This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got ${this::class}")

/** This encoder as a JSON one; any other format is refused. */
fun Encoder.verifyJsonEncoder(): JsonEncoder = this as? JsonEncoder
    ?: throw IllegalStateException("This serializer can be used only with Json format. Expected Encoder to be JsonEncoder, got ${this::class}")
