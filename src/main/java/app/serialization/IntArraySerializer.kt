/*
 * Serializes an IntArray one element at a time through the PrimitiveArraySerializer base, using
 * IntArrayBuilder as the decoding buffer. toBuilder starts from an existing array with position at
 * its end, so decoded values append after it. build then trims the spare capacity.
 */
package app.serialization

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object IntArraySerializer : PrimitiveArraySerializer<Int, IntArray, IntArrayBuilder>(IntSerializer) {

    override fun IntArray.collectionSize(): Int = size

    override fun IntArray.toBuilder(): IntArrayBuilder {
        return IntArrayBuilder().also {
            it.data = this
            it.position = size
            // Gives at least ten slots: an empty or 3-element array gets capacity 10, while a
            // 12-element array keeps its size.
            it.ensureCapacity(10)
        }
    }

    override fun empty(): IntArray = intArrayOf()

    private fun IntArrayBuilder.append(element: Int) {
        ensureCapacity()
        data[position++] = element
    }

    /**
     * Elements are appended in the order they arrive, and index is passed only to the decoder.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: IntArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeIntElement(descriptor, index))
    }

    /**
     * Writes only the first size elements, each under its own position as the element index.
     */
    override fun writeContent(encoder: CompositeEncoder, content: IntArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeIntElement(descriptor, i, content[i])
        }
    }
}
