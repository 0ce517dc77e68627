/*
 * Scrolls the list, with animation, to the first notification whose id matches; a null or
 * unmatched id leaves the list where it is.
 */
package app.notifications

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToNotification(
    notificationId: String?,
    state: NotificationsUiState,
    listState: LazyListState
) {
    notificationId?.let { id ->
        val index = state.notifications.indexOfFirst { it.id == id }
        if (index >= 0) listState.animateScrollToItem(index)
    }
}
