package app.sync

import com.zalvevex.deboh.AppTest
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The sync store against the replacement server: a pull's reply landing after a write. */
class SyncStoreTest : AppTest() {


    @Test
    fun aWriteMadeWhileAPullIsOnItsWayKeepsItsValue() = runBlocking {
        logIn()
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
