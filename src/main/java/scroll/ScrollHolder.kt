/*
 * Pairs a callback with a mutable handle and its own ScrollCache.
 */
package scroll

internal class ScrollHolder(
    val callback: (Any?) -> Unit
) {
    var handle: Any? = null
    val cache = ScrollCache()
}
