/*
 * Backs two accessibility callbacks: type 0 maps an item key to its index by linear search, other
 * types check an index and start a scroll.
 */
package scroll

import androidx.compose.foundation.ExperimentalFoundationApi
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
internal class ScrollToIndexLambda(
    private val state: LazyScrollState,
    private val type: Int
) : (Any?) -> Any {
    override fun invoke(index: Any?): Any {
        when (type) {
            0 -> {
                val itemProvider = state.itemsProvider()
                val itemCount = itemProvider.itemCount
                // Keys compare with ==; the first match wins and no match yields -1.
                for (i in 0 until itemCount) {
                    if (itemProvider.getKey(i) == index) {
                        return i
                    }
                }
                return -1
            }
            else -> {
                val target = (index as Number).toInt()
                val itemProvider = state.itemsProvider()
                val itemCount = itemProvider.itemCount
                // An index outside [0, itemCount) throws IllegalArgumentException, e.g. 5 with 5
                // items.
                require(target >= 0 && target < itemCount) {
                    "Can't scroll to index $target, it is out of bounds [0, $itemCount)"
                }
                state.coroutineScope.launch {
                    state.layoutInfo.scrollToItem(target)
                }
                // True is returned once the scroll is launched, before it finishes.
                return true
            }
        }
    }
}
