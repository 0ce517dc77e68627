/*
 * Supplies one scroll measure per type: 0 the viewport minus content padding, 1 the current
 * offset, other values the maximum offset.
 */
package scroll

internal class ScrollRangeLambda(
    private val state: LazyScrollState,
    private val type: Int
) : () -> Float {
    override fun invoke(): Float {
        return when (type) {
            0 -> {
                val layoutInfo = state.layoutInfo
                (layoutInfo.viewport - layoutInfo.contentPadding).toFloat()
            }
            1 -> state.layoutInfo.scrollOffset
            else -> state.layoutInfo.maxScrollOffset
        }
    }
}
