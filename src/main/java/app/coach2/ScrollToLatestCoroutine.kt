package app.coach2

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToLatest(uiState: CoachUiState, listState: LazyListState) {
    // The typing indicator adds one row after the messages.
    val itemCount = uiState.messages.size + if (uiState.sending) 1 else 0
    // With no rows, itemCount - 1 would be -1, which is not a valid index.
    if (itemCount > 0) {
        listState.animateScrollToItem(itemCount - 1)
    }
}
