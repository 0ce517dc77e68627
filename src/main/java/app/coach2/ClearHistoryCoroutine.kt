package app.coach2

import com.zalvevex.deboh.ui.coach.ChatMessage
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray

/**
 * Suspend helper that clears the persisted chat history, regenerates a fresh
 * greeting from the current coach context, and replaces the UI state.
 */
suspend fun clearHistory(viewModel: HermesViewModel) {
    // The stored list is emptied before the welcome is built and sent.
    viewModel.store.write("hermes-chat", JsonArray(emptyList()))
    val coachContext = HermesViewModel.buildContext(viewModel)
    val welcome = ChatMessage(
        role = "hermes",
        content = "Historique effacé. Je reste là — comment puis-je vous aider, ${coachContext.prenom} ?",
        timestamp = HermesViewModel.currentTimestamp(),
        emptyList(),
    )
    HermesViewModel.saveChat(viewModel, listOf(welcome))
    // The whole list is replaced, not appended to, so the welcome is the only message shown.
    viewModel.state.update { it.copy(messages = listOf(welcome)) }
}
