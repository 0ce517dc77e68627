package app.notifications

import com.zalvevex.deboh.network.NotificationHermes

/**
 * Built from the same list that is passed to items, so every index is in range.
 */
class ListContentType(
    private val notifications: List<*>
) : (Int) -> Any? {

    /** The form the list builder calls: [kind] 0 for the notifications, 1 for the photos; both give a null content type. */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int, items: List<*>) : this(items)

    // Every notification row uses the same (null) content type.
    override fun invoke(index: Int): Any? {
        notifications[index]
        return null
    }
}
