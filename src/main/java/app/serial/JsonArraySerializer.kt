/*
 * Reads and writes JsonArray as a list of JsonElement through JsonElementSerializer. Each
 * direction first calls the verify helper on its encoder or decoder, and decoding wraps the
 * resulting list in a new JsonArray.
 */
package app.serial

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray

/** Serializer for [JsonArray], JSON only; delegates as a List<JsonElement>. */
object JsonArraySerializer : KSerializer<JsonArray> {
    /**
     * Shares JsonArrayDescriptor, so the runtime sees a list with the JsonArray name.
     */
    override val descriptor: SerialDescriptor = JsonArrayDescriptor

    override fun deserialize(decoder: Decoder): JsonArray {
        decoder.verifyJsonDecoder()
        return JsonArray(ListSerializer(JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonArray) {
        encoder.verifyJsonEncoder()
        ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }
}
