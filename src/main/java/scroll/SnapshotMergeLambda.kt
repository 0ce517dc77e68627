/*
 * Clears each snapshot item's state from the holder, if one is set, then saves the filter and
 * returns its map, or null when that map is empty.
 */
package scroll

import androidx.compose.runtime.saveable.SaverScope

internal object SnapshotMergeLambda : (SaverScope, ScrollSnapshot) -> Any? {
    override fun invoke(scope: SaverScope, snapshot: ScrollSnapshot): Any? {
        val items = snapshot.items
        val filter = snapshot.filter
        val holder = snapshot.state.value
        if (holder != null) {
            for (item in items) {
                holder.removeState(item)
            }
        }
        val snapshotMap = filter.performSave()
        return snapshotMap.isEmpty()
            .takeUnless { it }
            ?.let { snapshotMap }
    }
}
