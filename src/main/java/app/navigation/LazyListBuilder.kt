/*
 * Adapts three pieces of screen logic to a single one-argument function: kind picks the branch,
 * and each branch casts the four untyped fields to what it needs. Kind 0 takes a force-refresh
 * flag and starts a PdfOpener in the given coroutine scope, sharing a loading state with it. Kinds
 * 1 and 2 fill a LazyListScope with notification rows or photo rows, so the argument must match
 * the kind or the cast fails.
 */
package app.navigation

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.dispatch.FunctionSwitch
import com.zalvevex.deboh.network.NotificationHermes
import com.zalvevex.deboh.photos.PhotoProgression
import app.lists.ItemKeyBuilder
import app.notifications.ListContentType
import app.notifications.NotificationLazyItem
import app.notifications.NotificationsOfflineItem
import app.notifications.NotificationsWebsiteHint
import app.notifications.NotificationsUiState
import app.photos.ui.PhotoItemContent
import app.photos.ui.PhotosUiState
import app.repositories.Repositories
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Groups three blocks: starting the PDF opening, the notifications list content and the
// photos row content; [kind] selects the one that runs.
internal class LazyListBuilder(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : (Any?) -> Unit {

    /**
     * Builds the photos variant (kind 2), storing the selection state in second and the two
     * actions in third and fourth, the slots the photos branch casts them from.
     */
    constructor(
        state: PhotosUiState,
        primaryAction: Function1<*, *>,
        secondaryAction: Function1<*, *>,
        selectionState: MutableState<*>,
    ) : this(state, selectionState, primaryAction, secondaryAction, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val forceRefresh = arg as Boolean
                val loading = second as MutableState<Boolean>
                // Ignored while an opening is already in progress.
                if (!loading.value) {
                    // Set before launching, so a second call made while the fetch runs is dropped;
                    // PdfOpener sets it back to false once the fetch returns.
                    loading.value = true
                    val repositories = third as Repositories
                    val context = fourth as Context
                    (first as CoroutineScope).launch {
                        PdfOpener(repositories, context, forceRefresh, loading).open()
                    }
                }
            }
            1 -> {
                val scope = arg as LazyListScope
                val state = first as NotificationsUiState
                // The offline row goes before the notifications only when state.offline is true.
                if (state.offline) {
                    scope.item(content = NotificationsOfflineItem)
                }
                val list = state.notifications
                scope.items(
                    list.size,
                    key = ItemKeyBuilder(FunctionSwitch(17), 8, list),
                    contentType = ListContentType(0, list),
                ) { index ->
                    NotificationLazyItem(list, second as String?, third as (NotificationHermes) -> Unit, fourth as (String) -> Unit)(this, index)
                }
                // The website hint is always appended last, so it still shows when the list is
                // empty, after the offline row if there is one.
                scope.item(content = NotificationsWebsiteHint)
            }
            else -> {
                val scope = arg as LazyListScope
                val state = first as PhotosUiState
                val photos = state.photos
                // Only photo rows are emitted here, so an empty photo list adds nothing; every row
                // shares the same selection state held in second.
                scope.items(
                    photos.size,
                    key = ItemKeyBuilder(FunctionSwitch(18), 9, photos),
                    contentType = ListContentType(1, photos),
                    itemContent = PhotoItemContent(photos, state, third as (String) -> Unit, fourth as (String) -> Unit, second as MutableState<PhotoProgression?>),
                )
            }
        }
    }
}
