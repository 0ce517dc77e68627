package scroll

internal object SnapshotMergeLambda : (C0.d_2, ScrollSnapshot) -> Any? {
    override fun invoke(state: C0.d_2, snapshot: ScrollSnapshot): Any? {
        val items = snapshot.items
        val filter = snapshot.filter
        // Items are passed to the state only when it is set.
        val stateFlow = snapshot.state.value as C0.e_2?
        if (stateFlow != null) {
            for (item in items) {
                stateFlow.a(item)
            }
        }
        // Returns the filtered map, or null when it is empty, so empty snapshots produce nothing.
        val snapshotMap = filter.a()
        return snapshotMap.isEmpty()
            .takeUnless { it }
            ?.let { snapshotMap }
    }
}
