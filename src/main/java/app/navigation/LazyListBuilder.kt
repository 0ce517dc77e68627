package app.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.lists.ItemKeyBuilder
import app.notifications.NotificationIndexAction
import app.notifications.NotificationLazyItem
import app.notifications.NotificationsOfflineItem
import app.notifications.NotificationsSpacer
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
     * Reorders arguments so the selection state is second and the two actions third and fourth,
     * and fixes kind to 2, the photos branch.
     */
    constructor(
        state: PhotosUiState,
        primaryAction: Function1<*, *>,
        secondaryAction: Function1<*, *>,
        selectionState: MutableState<*>,
    ) : this(state, selectionState, primaryAction, secondaryAction, 2)

    /**
     * The argument is a Boolean only for kind 0; the list branches cast it to the list scope
     * instead.
     */
    override fun invoke(force: Any?) {
        when (kind) {
            0 -> {
                val forceRefresh = force as Boolean
                val loading = second as MutableState<Boolean>
                // Ignored while an opening is already in progress.
                if (!loading.value) {
                    loading.value = true
                    val repositories = third as Repositories
                    val context = fourth as Context
                    (first as CoroutineScope).launch {
                        PdfOpener(repositories, context, forceRefresh, loading).open()
                    }
                }
            }
            1 -> {
                val n = force as c0.g_2
                val state = first as NotificationsUiState
                // The offline item goes before the notifications, and the spacer is always
                // appended after them, even when the list is empty.
                if (state.offline) {
                    c0.g_2.S(n, NotificationsOfflineItem)
                }
                val list = state.notifications
                // The item count, the keys and each item's content all read the same list, so they
                // stay consistent for this pass.
                n.a.a(
                    list.size,
                    c0.f_2(
                        ItemKeyBuilder(P5.r_2(17), 8, list),
                        NotificationIndexAction(0, list),
                        B0.c_2(
                            -632812321,
                            NotificationLazyItem(list, second as String, third as Function1<*, *>, fourth as Function1<*, *>),
                            true,
                        ),
                    ),
                )
                c0.g_2.S(n, NotificationsSpacer)
            }
            else -> {
                val n = force as c0.g_2
                val state = first as PhotosUiState
                val photos = state.photos
                // Same layout as the notifications list, but with no leading offline item and no
                // trailing spacer.
                n.a.a(
                    photos.size,
                    c0.f_2(
                        ItemKeyBuilder(P5.r_2(18), 9, photos),
                        NotificationIndexAction(1, photos),
                        B0.c_2(
                            -632812321,
                            PhotoItemContent(photos, state, third as Function1<*, *>, fourth as Function1<*, *>, second as MutableState<*>),
                            true,
                        ),
                    ),
                )
            }
        }
    }
}
