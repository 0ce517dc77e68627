/*
 * Builds the pieces of the coach chat list: the fixed suggestion questions, a weekday-and-date
 * heading made from an ISO-8601 instant, a centered date caption, a bubble for one message and a
 * three-dot typing row. formatDate returns null instead of throwing, so a caller can leave out a
 * header when a timestamp doesn't parse. MessageBubble reads only the role, content and actions of
 * a ChatMessage and picks its side and colors from the role. All colors and text styles come from
 * AppColors and AppTextStyles.
 */
package app.coach2

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.ui.coach.ChatMessage
import java.time.Instant

/** The questions offered as pills under the chat. */
object Suggestions {
    /**
     * The order here is the order of the pills, and the size sets how many pill items the chat
     * screen's LazyRow creates.
     */
    val items = listOf(
        "Que manger aujourd'hui ?",
        "Comment limiter les nausées ?",
        "Des idées de collations protéinées",
        "Comment bien m'hydrater ?",
    )
}

/** The day of an ISO-8601 instant, in the device's format; null when it doesn't parse. */
fun formatDate(context: Context, timestamp: String): String? = try {
    // Instant.parse needs a full instant with a time and a zone or offset, so a bare date throws.
    // The flags ask for the weekday and the date, with no time of day.
    DateUtils.formatDateTime(
        context,
        Instant.parse(timestamp).toEpochMilli(),
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY,
    )
} catch (e: Exception) {
    // Any exception, from parsing or from formatting, becomes null rather than reaching the
    // caller.
    null
}

@Composable
fun DateHeader(date: String) {
    Text(
        date,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = AppColors.textMuted,
        style = AppTextStyles.caption,
        textAlign = TextAlign.Center,
    )
}

/** The user's messages on the right, the coach's on the left, with the actions the coach took. */
@Composable
fun MessageBubble(message: ChatMessage) {
    // Only the exact role "user" counts as the user's own message. Any other role, such as the
    // "hermes" given to replies, is drawn as a coach bubble.
    val mine = message.role == "user"
    // The Box fills the width so its alignment can push the bubble to the right or left edge.
    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
        // Width is capped at 300dp. The background comes before the padding, so the color also
        // covers the padded area.
        Column(
            Modifier
                .widthIn(max = 300.dp)
                .background(if (mine) AppColors.accent else AppColors.surface, RoundedCornerShape(16.dp))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(message.content, color = if (mine) AppColors.onAccent else AppColors.textPrimary, style = AppTextStyles.body)
            // Each action becomes its own caption line with a check mark. An empty list adds
            // nothing under the text.
            message.actions.forEach {
                Text("✓ $it", color = AppColors.textSecondary, style = AppTextStyles.caption)
            }
        }
    }
}

/** Three dots in a coach bubble while the reply is awaited. */
@Composable
fun TypingIndicator() {
    Row(
        Modifier
            .background(AppColors.surface, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The three dots are static, with no animation.
        repeat(3) {
            Box(Modifier.size(6.dp).background(AppColors.textMuted, CircleShape))
        }
    }
}
