package v6

import app.platform.PlatformCompat
import kotlin.concurrent.withLock

/**
 * The watchdog thread of the queue of [e_2] nodes (okio's AsyncTimeout keeps its own private): it
 * times out each node as it comes due, and ends once the queue has stayed empty.
 */
class b_2(name: String) : Thread(name) {
    override fun run() {
        while (true) {
            try {
                val timedOut = e_2.h.withLock {
                    val node = PlatformCompat.awaitTimeout()
                    if (node === e_2.l) {
                        e_2.l = null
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
