package scroll

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry

/**
 * The saved state of a lazy layout's items (Compose's LazySaveableStateHolder, which is internal):
 * [filter] keeps the values that the parent registry can save, [items] are the keys composed so
 * far and [state] the holder that wraps them.
 */
internal class ScrollSnapshot(parentRegistry: SaveableStateRegistry?, restored: Map<*, *>) {
    @Suppress("UNCHECKED_CAST")
    val filter: SaveableStateRegistry =
        SaveableStateRegistry(restored as Map<String, List<Any?>>, ResultMapperLambda(parentRegistry, 0) as (Any) -> Boolean)
    val items = mutableSetOf<Any>()
    val state = mutableStateOf<SaveableStateHolder?>(null)
}
