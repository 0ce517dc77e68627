package v6

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import okio.Timeout

/**
 * A timeout in the watchdog queue of app.platform.PlatformCompat, by the names that code uses
 * (okio's AsyncTimeout, which keeps this state private).
 */
open class e_2 : Timeout() {
    /** 2 once it has timed out and left the queue. */
    @JvmField
    var e = 0

    /** The next node of the queue, due later. */
    @JvmField
    var f: e_2? = null

    /** When it times out, in System.nanoTime() terms. */
    @JvmField
    var g = 0L

    /** The deadline, in System.nanoTime() terms. */
    fun c(): Long = deadlineNanoTime()

    /** Runs on the watchdog thread when the time is up. */
    open fun timedOut() {}

    companion object {
        /** Guards the queue. */
        @JvmField
        val h = ReentrantLock()

        /** Wakes the watchdog. */
        @JvmField
        val i: Condition = h.newCondition()

        /** How long the watchdog waits on an empty queue before it ends: 60 s, in ms and in ns. */
        @JvmField
        val j = TimeUnit.SECONDS.toMillis(60)

        @JvmField
        val k = TimeUnit.MILLISECONDS.toNanos(j)

        /** The queue head, a node that never times out itself; null while no watchdog runs. */
        @JvmField
        var l: e_2? = null
    }
}
