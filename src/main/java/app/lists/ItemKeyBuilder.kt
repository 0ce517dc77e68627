package app.lists

/**
 * A lazy list's key by index: [keyOf] applied to the item at that index of [items] (the key
 * LazyListScope.items(list, key) builds). [kind] tells the lists apart: 8 notifications, 9 photos.
 */
class ItemKeyBuilder(private val keyOf: (Any?) -> Any?, val kind: Int, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index])!!
}
