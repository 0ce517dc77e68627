package com.zalvevex.deboh.ui.coach

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Un message du chat Hermès. */
@Serializable
data class ChatMessage(
    val role: String,
    @SerialName("texte") val content: String,
    @SerialName("at") val timestamp: String = "",
    val actions: List<String> = emptyList(),
)
