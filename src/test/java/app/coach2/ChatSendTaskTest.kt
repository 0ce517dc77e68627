/*
 * Sends two chat messages through ChatSendTask with the signed-in store and client, then checks
 * that each got a reply in order and that the sending flag was cleared. It then discards the local
 * store and pulls it back from the server. The test passes only if the stored "hermes-chat" list
 * decodes to the same messages. Before each task, the view model's state is updated by hand.
 */
package app.coach2

import app.sync.SyncStore
import com.zalvevex.deboh.AppTest
import com.zalvevex.deboh.ui.coach.ChatMessage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The coach chat's send job against the replacement server. */
class ChatSendTaskTest : AppTest() {

    private val container get() = app.container

    @Before
    fun signIn() {
        logIn()
    }

    @Test
    fun eachMessageGetsItsReplyAndTheChatIsKept() = runBlocking {
        val vm = HermesViewModel(container.store, container.client)
        for (text in listOf("Bonjour", "Et demain ?")) {
            // What envoyer (bridge kind 16) does before it starts the task.
            vm.state.update { it.copy(messages = it.messages + ChatMessage("user", text, HermesViewModel.currentTimestamp()), sending = true) }
            ChatSendTask(vm, text, null).invoke(this)
        }
        val messages = vm.uiState.value.messages
        assertEquals(listOf("user", "hermes", "user", "hermes"), messages.map { it.role })
        // The fourth message is the second reply, and it must quote the second question, which
        // ties it to "Et demain ?" and not to the first.
        assertTrue(messages[3].content.contains("Et demain ?"))
        assertFalse(vm.uiState.value.sending)

        // After reset, the chat can only come back through pull, so the comparison checks what the
        // server holds and not what stayed in memory.
        container.store.reset()
        container.store.pull()
        val kept = container.store.data.value["hermes-chat"]!!
        assertEquals(messages, SyncStore.json.decodeFromJsonElement(ListSerializer(ChatMessage.serializer()), kept))
    }
}
