package v6

import app.platform.PlatformCompat
import kotlin.concurrent.withLock

/**
 * The watchdog thread of the queue of [AsyncTimeout] nodes (okio keeps its own private): it times
 * out each node as it comes due, and ends once the queue has stayed empty.
 */
class Watchdog(name: String) : Thread(name) {
    override fun run() {
        while (true) {
            try {
                val timedOut = AsyncTimeout.lock.withLock {
                    val node = PlatformCompat.awaitTimeout()
                    if (node === AsyncTimeout.head) {
                        AsyncTimeout.head = null
                        return
                    }
                    node
                }
                timedOut?.timedOut()
            } catch (ignored: InterruptedException) {
            }
        }
    }
}
