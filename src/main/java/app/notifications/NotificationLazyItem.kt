/*
 * Renders one lazy-list row. It holds the whole notification list and the selected id, takes the
 * entry at the given index, marks it selected when its id matches, and binds the mark-read
 * callback to that same entry.
 */
package app.notifications

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalvevex.deboh.network.NotificationHermes

class NotificationLazyItem(
    private val notifications: List<NotificationHermes>,
    private val notificationId: String?,
    private val onMarkRead: (NotificationHermes) -> Unit,
    private val onOpenRoute: (String) -> Unit
) {

    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        val notification = notifications[index]
        NotificationRow(
            notification = notification,
            selected = notification.id == notificationId,
            onMarkRead = { onMarkRead(notification) },
            onOpen = onOpenRoute
        )
    }
}
