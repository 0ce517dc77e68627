package app.sync

import androidx.test.core.app.ApplicationProvider
import app.auth.CoachClient
import app.auth.LoginUseCase
import com.zalvevex.deboh.DebohApplication
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AndroidKeyStoreStandIn
import stubs.StubServer

/** The sync store against the replacement server: a pull's reply landing after a write. */
@RunWith(RobolectricTestRunner::class)
class SyncStoreTest {

    private val server = StubServer().start()
    private val app = ApplicationProvider.getApplicationContext<DebohApplication>()

    @After
    fun stopServer() = server.stop()

    @Test
    fun aWriteMadeWhileAPullIsOnItsWayKeepsItsValue() = runBlocking {
        AndroidKeyStoreStandIn.install()
        app.getSharedPreferences(CoachClient.SETTINGS, 0).edit().putString(CoachClient.SERVER_URL, server.url).commit()
        app.container.auth.fetchUserWithRetry(LoginUseCase(app.container.auth, StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD))
        val store = app.container.store
        store.write("hermes-eau", JsonPrimitive(1))
        // The pull's steps run here one at a time, so its reply (still 1) waits while 2 is written and pushed.
        val steps = LinkedBlockingQueue<Runnable>()
        val pull = launch(Executor(steps::put).asCoroutineDispatcher()) { store.pull() }
        steps.take().run()
        val reply = steps.take()
        assertTrue(store.write("hermes-eau", JsonPrimitive(2)))
        reply.run()
        assertTrue(pull.isCompleted)
        assertEquals(JsonPrimitive(2), store.data.value["hermes-eau"])
    }
}
