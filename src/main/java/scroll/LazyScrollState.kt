/*
 * Publishes a lazy layout's scroll semantics: traversal group, key-to-index lookup, axis range,
 * viewport length, collection info and, when user scrolling is on, a scroll-to-index action. The
 * numbers and actions come from ScrollRangeLambda and ScrollToIndexLambda, which read this node's
 * vars on each call, while refreshSemantics keeps the axis range and action in step with
 * reverseScrolling and userScrollEnabled.
 */
package scroll

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.getScrollViewportLength

@OptIn(ExperimentalFoundationApi::class)
internal class LazyScrollState(
    var itemsProvider: () -> LazyLayoutItemProvider,
    var layoutInfo: LazyLayoutInfo,
    var orientation: Orientation,
    var userScrollEnabled: Boolean,
    var reverseScrolling: Boolean
) : Modifier.Node(), SemanticsModifierNode {
    lateinit var scrollAxisRange: ScrollAxisRange
    var scrollToIndex: ScrollToIndexLambda? = null

    // Index of the item whose key equals the given one, or -1
    private val indexForKey = ScrollToIndexLambda(this, 0)

    /**
     * applyScrollSemantics reads the lateinit scrollAxisRange, so it must be built at construction.
     */
    init {
        refreshSemantics()
    }

    fun refreshSemantics() {
        // The range lambdas read layoutInfo when invoked, so only reverseScrolling is fixed into
        // the range here.
        scrollAxisRange = ScrollAxisRange(
            ScrollRangeLambda(this, 1),
            ScrollRangeLambda(this, 2),
            reverseScrolling
        )
        // Null leaves the scroll-to-index action out of the semantics, so accessibility cannot
        // scroll when userScrollEnabled is false.
        scrollToIndex = if (userScrollEnabled) {
            ScrollToIndexLambda(this, 1)
        } else {
            null
        }
    }

    override fun SemanticsPropertyReceiver.applySemantics() = applyScrollSemantics(this)

    private fun applyScrollSemantics(scope: SemanticsPropertyReceiver) {
        scope[SemanticsProperties.IsTraversalGroup] = true
        // These casts hold because type 0 of ScrollToIndexLambda returns an Int and type 1 returns
        // true.
        @Suppress("UNCHECKED_CAST")
        scope[SemanticsProperties.IndexForKey] = indexForKey as (Any) -> Int

        if (orientation == Orientation.Vertical) {
            scope[SemanticsProperties.VerticalScrollAxisRange] = scrollAxisRange
        } else {
            scope[SemanticsProperties.HorizontalScrollAxisRange] = scrollAxisRange
        }

        val scrollAction = scrollToIndex
        if (scrollAction != null) {
            @Suppress("UNCHECKED_CAST")
            scope[SemanticsActions.ScrollToIndex] = AccessibilityAction(null, scrollAction as (Int) -> Boolean)
        }

        scope.getScrollViewportLength(null, ScrollRangeLambda(this, 0))

        scope[SemanticsProperties.CollectionInfo] = layoutInfo.collectionInfo()
    }

    /**
     * False stops Compose from re-running applySemantics on every node update; semantics refresh
     * only when invalidated.
     */
    override val shouldAutoInvalidate: Boolean get() = false
}
