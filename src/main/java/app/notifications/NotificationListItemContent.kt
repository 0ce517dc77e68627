/*
 * Holds the two fixed entries of the notifications list that are not notifications, as composable
 * lambdas on an enum: HEADER shows the reconnect caption, and FOOTER a full-width website hint
 * padded 8 dp from the rows above. Each render runs in a LazyItemScope, so the screen calls it
 * inside an item block. The top-level values hand out the same two lambdas under other names.
 */
package app.notifications

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R

enum class NotificationListItemContent(val render: @Composable LazyItemScope.() -> Unit) {
    HEADER({
        Text(
            stringResource(R.string.notifications_reconnectez_internet),
            color = AppColors.textMuted,
            style = AppTextStyles.caption
        )
    }),
    FOOTER({
        Text(
            stringResource(R.string.notifications_website_hint),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            color = AppColors.textMuted,
            style = AppTextStyles.caption
        )
    })
}

/** The offline header and the website hint, under the names the list builder reads. */
val NotificationsOfflineItem: @Composable LazyItemScope.() -> Unit = NotificationListItemContent.HEADER.render
val NotificationsWebsiteHint: @Composable LazyItemScope.() -> Unit = NotificationListItemContent.FOOTER.render
