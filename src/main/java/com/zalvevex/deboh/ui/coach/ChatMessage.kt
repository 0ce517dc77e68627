package com.zalvevex.deboh.ui.coach

import kotlinx.serialization.Serializable

/** Un message du chat Hermès. */
@Serializable
data class ChatMessage(
    val role: String,
    val texte: String,
    val actions: List<String> = emptyList(),
    val at: String = "",
)
