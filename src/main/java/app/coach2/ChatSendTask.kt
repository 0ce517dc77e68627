package app.coach2

import app.auth.ApiResult
import com.zalvevex.deboh.ui.coach.ChatMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Sends the user's [text] (already shown by envoyer) to the coach, then appends the reply and
 * keeps the history; started as viewModelScope.launch(block = ChatSendTask(vm, text, null)).
 */
class ChatSendTask(
    private val viewModel: HermesViewModel,
    private val text: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val body = buildJsonObject { put("message", text) }.toString()
        val result = viewModel.jobApi.pollJob("api/hermes/chat/start", body, 120_000)
        val reply = when (result) {
            is ApiResult.Ok -> ChatMessage(
                "hermes",
                result.data["reply"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                HermesViewModel.currentTimestamp(),
                (result.data["actions"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty(),
            )
            is ApiResult.Error -> ChatMessage("hermes", result.message, HermesViewModel.currentTimestamp(), emptyList())
        }
        viewModel.state.update { it.copy(messages = it.messages + reply, sending = false) }
        // The user's message and the reply (or the failure) are kept together.
        HermesViewModel.saveChat(viewModel, viewModel.state.value.messages)
    }
}
