package analyse

import app.serial.JsonArrayDescriptor
import app.serial.JsonObjectSerializer
import app.serial.JsonPrimitiveSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonNull

/**
 * The descriptor of one JSON element type, given when first asked for (JsonElement's descriptor,
 * app/dispatch/FunctionSwitch.kt case 13): 1 primitive, 2 null, 3 literal, 4 object, else array.
 */
class DescriptorSupplier(private val kind: Int) : () -> SerialDescriptor {
    override fun invoke(): SerialDescriptor = when (kind) {
        1 -> JsonPrimitiveSerializer.descriptor
        2 -> JsonNull.serializer().descriptor
        3 -> PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)
        4 -> JsonObjectSerializer.descriptor
        else -> JsonArrayDescriptor
    }
}
