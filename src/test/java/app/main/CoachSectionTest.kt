/*
 * Drives the coach screen through Compose. It types into the text field, presses send and waits
 * for the server's reply, which quotes the message. It then leaves the chat while a slowed job
 * runs and checks that the reply still arrives and the question reaches the server. The
 * notification test starts two chat jobs directly through the client and follows the server's
 * unread count as the panel is used. Every wait gives up after ten seconds.
 */
package app.main

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zalvevex.deboh.AppTest
import com.zalvevex.deboh.R
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** The coach chat and the notifications panel, from the app's start. */
class CoachSectionTest : AppTest() {

    /**
     * Matches substrings in the unmerged tree, so text inside a larger bubble counts; count lets a
     * wait ask for two matching nodes.
     */
    private fun shown(text: String, count: Int = 1) =
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().size >= count

    @Test
    fun twoMessagesGetTheirReplies() {
        logIn()
        // Closed at the end: the chat may still be scrolling to the latest reply.
        launch("/coach").use {
            // Typing starts only once a text field exists.
            compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            for (text in listOf("Bonjour", "Et demain ?")) {
                compose.onNode(hasSetTextAction()).performTextInput(text)
                compose.onNode(hasClickAction() and hasText(app.getString(2131689643))).performClick()
                // Because the reply quotes the text sent, each wait is tied to its own question.
                compose.waitUntil(10_000) { shown("c'est noté : « $text »") }
            }
        }
    }

    @Test
    fun aQuestionSentBeforeLeavingTheChatIsKeptWithItsReply() {
        logIn()
        // A 3 s job gives time to switch to home and back before the reply is ready.
        server.jobMs = 3_000
        launch("/coach").use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("Bonjour")
            compose.onNode(hasClickAction() and hasText(app.getString(2131689643))).performClick()
            compose.onNodeWithText(app.getString(R.string.nav_accueil)).performClick()
            compose.onNodeWithText(app.getString(R.string.nav_coach)).performClick()
            // The app's clock moves on between the chat job's polls.
            compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shown("c'est noté : « Bonjour »") }
            // The question is found in the server's stored chat under "texte".
            assertTrue(serverData().getValue("hermes-chat").toString().contains("\"texte\":\"Bonjour\""))
        }
    }

    @Test
    fun thePanelMarksOneNotificationReadThenAll() {
        logIn()
        val title = "Votre coach vous a répondu"
        // Each chat job done on the server leaves a notification.
        runBlocking { repeat(2) { app.container.client.pollJob("api/hermes/chat/start", """{"message":"?"}""", 10_000) } }
        launch()
        compose.waitUntil(10_000) { shown(app.getString(R.string.nav_accueil)) }
        compose.onNodeWithText(app.getString(R.string.notifications)).performClick()
        compose.waitUntil(10_000) { shown(title, 2) }
        // Opening one of the two should leave exactly one unread.
        compose.onAllNodesWithText(title, useUnmergedTree = true).onLast().performClick()
        compose.waitUntil(10_000) { unread() == 1 }
        compose.onNodeWithText(app.getString(R.string.notifications_tout_marquer)).performClick()
        compose.waitUntil(10_000) { unread() == 0 }
    }

    /**
     * Reads nonLues from the server; a failed fetch gives null, which matches neither 1 nor 0, so
     * the wait goes on.
     */
    private fun unread() = runBlocking { app.container.client.fetchNotifications()?.nonLues }
}
