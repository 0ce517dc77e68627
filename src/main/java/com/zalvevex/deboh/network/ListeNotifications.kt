/*
 * Serializable NotificationHermes list plus a nonLues count, defaulting to an empty list and zero.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

@Serializable
data class ListeNotifications(
    val notifications: List<NotificationHermes> = emptyList(),
    val nonLues: Int = 0,
)
