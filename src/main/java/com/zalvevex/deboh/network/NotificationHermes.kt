package com.zalvevex.deboh.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id, title and createdAt are required in JSON; other fields fall back to defaults.
 */
@Serializable
data class NotificationHermes(
    val id: String,
    val type: String = "action",
    val title: String,
    val body: String = "",
    val url: String? = null,
    val createdAt: String,
    @SerialName("lue") val read: Boolean = false
) {
    /**
     * Copie de la notification marquée comme lue.
     * Returns a copy; the given notification stays unread.
     */
    fun markAsRead() = copy(read = true)
}
