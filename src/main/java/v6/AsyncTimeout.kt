package v6

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import okio.Timeout

/**
 * A timeout in the watchdog queue of app.platform.PlatformCompat, with the queue state that okio's
 * own AsyncTimeout keeps private.
 */
open class AsyncTimeout : Timeout() {
    /** 2 once it has timed out and left the queue. */
    @JvmField
    var state = 0

    /** The next node of the queue, due later. */
    @JvmField
    var next: AsyncTimeout? = null

    /** When it times out, in System.nanoTime() terms. */
    @JvmField
    var timeoutAt = 0L

    /** Runs on the watchdog thread when the time is up. */
    open fun timedOut() {}

    companion object {
        /** Guards the queue. */
        @JvmField
        val lock = ReentrantLock()

        /** Wakes the watchdog. */
        @JvmField
        val condition: Condition = lock.newCondition()

        /** How long the watchdog waits on an empty queue before it ends: 60 s, in ms and in ns. */
        @JvmField
        val IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)

        @JvmField
        val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)

        /** The queue head, a node that never times out itself; null while no watchdog runs. */
        @JvmField
        var head: AsyncTimeout? = null
    }
}
