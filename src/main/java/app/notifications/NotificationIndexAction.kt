package app.notifications

import com.zalvevex.deboh.network.NotificationHermes

/**
 * Built from the same list that is passed to items, so every index is in range.
 */
class NotificationIndexAction(
    private val notifications: List<NotificationHermes>
) : (Int) -> Any? {

    // Every notification row uses the same (null) content type.
    override fun invoke(index: Int): Any? {
        notifications[index]
        return null
    }
}
