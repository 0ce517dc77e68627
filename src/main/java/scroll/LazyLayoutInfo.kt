package scroll

import androidx.compose.ui.semantics.CollectionInfo

/** What a lazy layout's semantics read of its scroll state (Compose's LazyLayoutSemanticState, which is internal). */
internal interface LazyLayoutInfo {
    val scrollOffset: Float
    val maxScrollOffset: Float
    val viewport: Int
    val contentPadding: Int

    suspend fun scrollToItem(index: Int)

    fun collectionInfo(): CollectionInfo
}
