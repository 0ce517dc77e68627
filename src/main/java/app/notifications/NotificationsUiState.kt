package app.notifications

import com.zalvevex.deboh.network.NotificationHermes

/**
 * The defaults describe an empty, idle, online screen.
 */
data class NotificationsUiState(
    val notifications: List<NotificationHermes> = emptyList(),
    val nonLues: Int = 0,
    val chargement: Boolean = false,
    val horsLigne: Boolean = false
) {
    /** The same flag, under the name the list builder reads. */
    val offline: Boolean get() = horsLigne
}
