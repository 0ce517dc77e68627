package app.coach2

import app.sync.SyncStore
import com.zalvevex.deboh.ui.coach.ChatMessage
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer

/**
 * Suspend helper that loads chat history from [SyncStore], builds the initial
 * greeting from the dashboard context when there is no history, and seeds the
 * coach state.
 */
suspend fun loadHistory(viewModel: HermesViewModel) {
    // The store is pulled before its data is read, so the lookup below sees the result of the
    // pull.
    viewModel.store.pull()
    val messages = viewModel.store.data.value["hermes-chat"]?.let { raw ->
        try {
            SyncStore.json.decodeFromJsonElement(
                ListSerializer(ChatMessage.serializer()),
                raw,
            )
        } catch (e: Exception) {
            // Saved history that cannot be decoded is treated like no history, and a fresh
            // greeting replaces it.
            null
        }
    } ?: emptyList()
    // An empty saved list also counts as no history.
    val result = messages.takeIf { it.isNotEmpty() } ?: run {
        val coachContext = HermesViewModel.buildContext(viewModel)
        val greeting = listOf(
            ChatMessage(
                role = "hermes",
                content = buildString {
                    append("Bonjour ${coachContext.prenom} ! Je suis votre coach personnel. ")
                    append("Vous êtes en semaine ${coachContext.semaine} de traitement (${coachContext.protoNom} ${coachContext.dose})")
                    // The loss clause is left out when perduNum is 0.0 or lower.
                    if (coachContext.perduNum > 0.0) {
                        append(", avec −${coachContext.perdu} kg depuis le début")
                    }
                    append(". ")
                    // The milestone sentence appears only when palier is set; a step from a
                    // prescription has no protocol week (0), so none is named.
                    coachContext.palier?.let { palier ->
                        append(if (palier.second > 0) "Votre palier ${palier.first} approche (semaine ${palier.second}). " else "Votre palier ${palier.first} approche. ")
                    }
                    append("Comment puis-je vous aider aujourd'hui ?")
                },
                timestamp = HermesViewModel.currentTimestamp(),
                emptyList(),
            ),
        )
        HermesViewModel.saveChat(viewModel, greeting)
        greeting
    }
    // chargement is cleared whether the history was read or the greeting was generated. A reply
    // still awaited keeps the list with its question, which ChatSendTask stores with the reply.
    viewModel.state.update { current ->
        current.copy(messages = if (current.sending) current.messages else result, chargement = false)
    }
}
