/*
 * Builds HermesMessagingService with Robolectric, gives it a RemoteMessage made from key/value
 * pairs and inspects posted notifications through NotificationManager's shadow. A plain push must
 * post one notification whose intent opens MainActivity with the route and id. A chat push
 * received while activityCount is 1 must post nothing and pull the chat from the server instead.
 */
package app.main

import android.app.NotificationManager
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.zalvevex.deboh.AppTest
import com.zalvevex.deboh.push.HermesMessagingService
import com.zalvevex.deboh.ui.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push messages received by HermesMessagingService. */
class PushTest : AppTest() {

    /**
     * Read again on every access, so it reflects notifications posted since.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(vararg data: Pair<String, String>) =
        Robolectric.buildService(HermesMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundleOf(*data)))

    @Test
    fun aPushPostsANotificationThatOpensItsRoute() {
        receive("title" to "Votre bilan", "body" to "C'est le jour du bilan.", "url" to "/bilan", "id" to "n7")
        // single() fails unless exactly one notification was posted.
        val intent = shadowOf(posted.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("/bilan", intent.getStringExtra("route"))
        assertEquals("n7", intent.getStringExtra("notification_id"))
    }

    @Test
    fun aChatPushWhileTheAppIsInFrontRefreshesTheChatInstead() = runBlocking {
        val store = app.container.store
        logIn()
        // The reply is on the server, not yet on this device.
        store.write("hermes-chat", JsonArray(emptyList()))
        store.reset()
        // One started activity counts as the app being in front.
        app.activityCount = 1
        receive("title" to "Votre coach vous a répondu", "type" to "chat", "id" to "n8")
        val until = System.currentTimeMillis() + 10_000
        // The refresh does not finish on this thread, so the loop polls every 50 ms for up to 10
        // s.
        while (store.data.value["hermes-chat"] == null && System.currentTimeMillis() < until) Thread.sleep(50)
        assertEquals(JsonArray(emptyList()), store.data.value["hermes-chat"])
        assertTrue(posted.isEmpty())
    }
}
