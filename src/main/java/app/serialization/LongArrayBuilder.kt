/*
 * A growable LongArray buffer: data holds values up to position, and it must be assigned before
 * any call.
 */
package app.serialization


class LongArrayBuilder : PrimitiveArrayBuilder<LongArray>() {
    lateinit var data: LongArray
    override var position: Int = 0

    override fun build(): LongArray {
        return data.copyOf(position)
    }

    override fun ensureCapacity(requestedSize: Int) {
        if (data.size < requestedSize) {
            // The array grows to at least twice its size, e.g. size 10 asked for 11 becomes 20.
            data = data.copyOf(requestedSize.coerceAtLeast(data.size * 2))
        }
    }
}
