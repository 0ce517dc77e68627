package scroll

internal class LazyScrollState(
    var itemsProvider: () -> LazyLayoutItemProvider,
    var layoutInfo: LazyLayoutInfo,
    var orientation: Y.X_2,
    var userScrollEnabled: Boolean,
    var reverseScrolling: Boolean
) : F0.p_2(), e1.q0_2 {
    lateinit var scrollAxisRange: l1.i
    var scrollToIndex: ScrollToIndexLambda? = null

    // Index of the item whose key equals the given one, or -1
    private val indexForKey = ScrollToIndexLambda(this, 0)

    /**
     * p0 reads the lateinit scrollAxisRange, so it must be built at construction.
     */
    init {
        refreshSemantics()
    }

    /**
     * Call again after changing userScrollEnabled or reverseScrolling; those flags are captured
     * here, while offsets are read live.
     */
    fun refreshSemantics() {
        scrollAxisRange = l1.i(
            ScrollRangeLambda(this, 1),
            ScrollRangeLambda(this, 2),
            reverseScrolling
        )
        scrollToIndex = if (userScrollEnabled) {
            ScrollToIndexLambda(this, 1)
        } else {
            null
        }
    }

    override fun p0(scope: l1.k_2) {
        l1.s_2.l.a(scope, true)
        scope.i(l1.s_2.E, indexForKey)

        // Only one axis receives the range, chosen by orientation.
        if (orientation == Y.X_2.Vertical) {
            l1.s_2.p.a(scope, scrollAxisRange)
        } else {
            l1.s_2.o.a(scope, scrollAxisRange)
        }

        // Absent when user scrolling is disabled, so no scroll action is exposed.
        val scrollAction = scrollToIndex
        if (scrollAction != null) {
            scope.i(l1.j_2.f, l1.a_2(null, scrollAction))
        }

        val viewportLength = ScrollRangeLambda(this, 0)
        scope.i(l1.j_2.A, l1.a_2(null, e1.a_2(12, viewportLength)))

        l1.s_2.f.a(scope, layoutInfo.collectionInfo())
    }

    override fun w0(): Boolean = false
}
