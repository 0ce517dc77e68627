/*
 * Encodes a JsonElement by dispatching to the serializer for its concrete kind, and decodes by
 * asking the JSON decoder for a whole element. Both directions first call the verify helper;
 * decoding reads through the decoder that the helper returns.
 */
package app.serial

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Serializer for [JsonElement], JSON only; dispatches on the concrete element type. */
@OptIn(InternalSerializationApi::class)
object JsonElementSerializer : KSerializer<JsonElement> {
    /**
     * A sealed polymorphic kind with no declared elements, so only the serial name identifies it.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        serialName = "kotlinx.serialization.json.JsonElement",
        kind = PolymorphicKind.SEALED,
    ) {}

    /**
     * The decoder reads the next value whatever its shape, so decoding needs no dispatch.
     */
    override fun deserialize(decoder: Decoder): JsonElement = decoder.verifyJsonDecoder().decodeJsonElement()

    override fun serialize(encoder: Encoder, value: JsonElement) {
        encoder.verifyJsonEncoder()
        // Three branches cover every element; JsonNull is a JsonPrimitive, so it goes through
        // JsonPrimitiveSerializer.
        when (value) {
            is JsonPrimitive -> encoder.encodeSerializableValue(JsonPrimitiveSerializer, value)
            is JsonObject -> encoder.encodeSerializableValue(JsonObjectSerializer, value)
            is JsonArray -> encoder.encodeSerializableValue(JsonArraySerializer, value)
        }
    }
}
