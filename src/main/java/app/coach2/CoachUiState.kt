package app.coach2

import com.zalvevex.deboh.ui.coach.ChatMessage

/**
 * UI state of the coach chat: messages list, input field, whether the coach
 * is writing a reply, and first-load flag.
 */
data class CoachUiState(
    val messages: List<ChatMessage>,
    val input: String,
    val sending: Boolean,
    val chargement: Boolean,
)
