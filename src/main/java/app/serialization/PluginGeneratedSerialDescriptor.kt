package app.serialization

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

/**
 * A descriptor whose elements are added one by one with [addElement] (kotlinx.serialization's
 * generated descriptor, internal to the library); for an enum each element is an object.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class, SealedSerializationApi::class)
class PluginGeneratedSerialDescriptor(override val serialName: String, override val kind: SerialKind, capacity: Int) : SerialDescriptor {
    private val names = ArrayList<String>(capacity)
    private val optional = ArrayList<Boolean>(capacity)

    /** Adds the element [name], optional or not. */
    fun addElement(name: String, isOptional: Boolean) {
        names.add(name)
        optional.add(isOptional)
    }

    override val elementsCount: Int get() = names.size
    override fun getElementName(index: Int): String = names[index]
    override fun getElementIndex(name: String): Int = names.indexOf(name).takeIf { it >= 0 } ?: CompositeDecoder.UNKNOWN_NAME
    override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()
    override fun getElementDescriptor(index: Int): SerialDescriptor =
        buildSerialDescriptor("$serialName.${names[index]}", StructureKind.OBJECT)
    override fun isElementOptional(index: Int): Boolean = optional[index]
}
