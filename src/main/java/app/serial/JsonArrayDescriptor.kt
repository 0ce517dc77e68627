/*
 * Describes JsonArray to the serialization runtime as a list kind under the library's JsonArray
 * serial name. It has one element slot, whose descriptor and index lookups come from the
 * descriptor of a list of JsonElementSerializer. Annotations, optionality and nullability are
 * always reported as empty or false, whatever that list descriptor returns.
 */
package app.serial

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

/** Descriptor of a list of [JsonElement] with its own serial name. */
@OptIn(SealedSerializationApi::class)
object JsonArrayDescriptor : SerialDescriptor {
    private const val SERIAL_NAME = "kotlinx.serialization.json.JsonArray"
    private val elementDescriptor = ListSerializer(JsonElementSerializer).descriptor

    override val serialName: String = SERIAL_NAME
    override val kind: SerialKind = StructureKind.LIST
    /**
     * A list has a single element slot, which all items share.
     */
    override val elementsCount: Int = 1

    /**
     * Names are the index as text, as for any list: index 0 is named 0.
     */
    override fun getElementName(index: Int): String = index.toString()
    override fun getElementIndex(name: String): Int = elementDescriptor.getElementIndex(name)
    override fun getElementAnnotations(index: Int): List<Annotation> =
        elementDescriptor.getElementAnnotations(index).let { emptyList() }
    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptor.getElementDescriptor(index)
    override fun isElementOptional(index: Int): Boolean = elementDescriptor.isElementOptional(index).let { false }
    override val annotations: List<Annotation> get() = elementDescriptor.annotations.let { emptyList() }
    override val isNullable: Boolean get() = elementDescriptor.isNullable.let { false }
    override val isInline: Boolean get() = false
}
