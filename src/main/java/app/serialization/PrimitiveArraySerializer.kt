/*
 * Writes a primitive array as a list and reads it back. serialize takes the length from
 * collectionSize and lets writeContent fill one collection of that size; deserialize turns empty()
 * into a builder, hands each decoded index to readElement, and ends with build(). Subclasses
 * supply these array-specific hooks, and the builder holds the elements while decoding runs.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeCollection

// kotlinx.serialization's primitive array serializer and builder, which the library keeps internal.

internal val IntSerializer: KSerializer<Int> = Int.serializer()

internal val LongSerializer: KSerializer<Long> = Long.serializer()

/** Collects the elements of a primitive array while it is decoded. */
abstract class PrimitiveArrayBuilder<Array> {
    abstract val position: Int

    // The default asks for room for one more element past position, for example 4 when 3 are held.
    abstract fun ensureCapacity(requestedSize: Int = position + 1)

    abstract fun build(): Array
}

/** A primitive array written as a list of its elements. */
abstract class PrimitiveArraySerializer<Element, Array, Builder : PrimitiveArrayBuilder<Array>>(
    primitiveSerializer: KSerializer<Element>,
) : KSerializer<Array> {
    /**
     * The list descriptor gives the array the same shape as a list of its elements.
     */
    override val descriptor: SerialDescriptor = ListSerializer(primitiveSerializer).descriptor

    protected abstract fun Array.collectionSize(): Int

    protected abstract fun Array.toBuilder(): Builder

    protected abstract fun empty(): Array

    protected abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean)

    protected abstract fun writeContent(encoder: CompositeEncoder, content: Array, size: Int)

    override fun serialize(encoder: Encoder, value: Array) {
        val size = value.collectionSize()
        encoder.encodeCollection(descriptor, size) { writeContent(this, value, size) }
    }

    override fun deserialize(decoder: Decoder): Array {
        val builder = empty().toBuilder()
        decoder.decodeStructure(descriptor) {
            while (true) {
                val index = decodeElementIndex(descriptor)
                // The loop ends only on DECODE_DONE, and indices arrive in whatever order the
                // decoder gives them.
                if (index == CompositeDecoder.DECODE_DONE) break
                readElement(this, index, builder, true)
            }
        }
        return builder.build()
    }
}
