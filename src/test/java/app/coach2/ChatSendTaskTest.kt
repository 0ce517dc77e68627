package app.coach2

import androidx.test.core.app.ApplicationProvider
import app.auth.CoachClient
import app.auth.LoginUseCase
import app.sync.SyncStore
import com.zalvevex.deboh.DebohApplication
import com.zalvevex.deboh.ui.coach.ChatMessage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AndroidKeyStoreStandIn
import stubs.StubServer

/** The coach chat's send job against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ChatSendTaskTest {

    private val server = StubServer().start()
    private val app = ApplicationProvider.getApplicationContext<DebohApplication>()
    private val container get() = app.container

    @Before
    fun logIn() = runBlocking {
        AndroidKeyStoreStandIn.install()
        app.getSharedPreferences(CoachClient.SETTINGS, 0).edit().putString(CoachClient.SERVER_URL, server.url).commit()
        container.auth.fetchUserWithRetry(LoginUseCase(container.auth, StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD))
        Unit
    }

    @After
    fun stopServer() = server.stop()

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
        assertTrue(messages[3].content.contains("Et demain ?"))
        assertFalse(vm.uiState.value.sending)

        container.store.reset()
        container.store.pull()
        val kept = container.store.data.value["hermes-chat"]!!
        assertEquals(messages, SyncStore.json.decodeFromJsonElement(ListSerializer(ChatMessage.serializer()), kept))
    }
}
