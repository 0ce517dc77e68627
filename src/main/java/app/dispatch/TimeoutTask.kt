/*
 * Runnable that, when run, cancels its timeout coroutine with a TimeoutMessage stating timeMillis;
 * nameString appends the same limit for diagnostics.
 */
package app.dispatch

import app.internal.TimeoutCoroutine

class TimeoutTask(val timeMillis: Long, continuation: WithTimeoutContinuation) : TimeoutCoroutine(continuation, continuation.context), Runnable {
    override fun nameString(): String {
        return super.nameString() + "(timeMillis="  + timeMillis + ")"
    }

    override fun run() {
        Coroutines.getDelay(context)
        cancelCoroutine(TimeoutMessage("Timed out waiting for $timeMillis ms", this))
    }
}
