package app.coach2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import androidx.compose.material3.Text

/**
 * Renders a single row in the chat `LazyColumn`. With [kind] 0 the row is a
 * chat message bubble preceded by an optional [DateHeader] when the date
 * changes between two consecutive messages, and [payload] is the [Context]
 * used to format dates. Any other [kind] renders a suggestion pill, and
 * [payload] is the callback invoked when the pill is clicked.
 */
class ChatListItem(
    private val state: CoachUiState,
    private val payload: Any?,
    private val kind: Int,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Any non-zero kind is a suggestion row, and index then points into Suggestions.items
        // rather than into messages.
        if (kind != 0) {
            @Suppress("UNCHECKED_CAST")
            val onSuggestion = payload as (String) -> Unit
            val suggestion = Suggestions.items[index]
            Box(
                modifier = Modifier
                    .background(
                        AppColors.suggestionBackgroundColor,
                        CircleShape,
                    )
                    .clickable(
                        enabled = !state.sending,
                        onClick = remember(onSuggestion, index) { { onSuggestion(suggestion) } },
                    )
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            ) {
                Text(
                    text = suggestion,
                    color = AppColors.suggestionTextColor,
                    style = AppTextStyles.suggestion,
                )
            }
        } else {
            // Message rows require payload to be a Context.
            val context = payload as Context
            val current = state.messages[index]
            // The first message has no previous message, so prevDate is null and it gets a header
            // whenever its date formats.
            val prev = if (index > 0) state.messages[index - 1] else null
            val date = formatDate(context, current.timestamp)
            val prevDate = prev?.let { formatDate(context, it.timestamp) }
            // A null date shows no header. Consecutive messages with equal dates share the first
            // one's header.
            if (date != null && date != prevDate) {
                DateHeader(date)
            }
            MessageBubble(current)
        }
    }
}
