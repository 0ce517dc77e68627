/*
 * Posts a delayed task for each token, run 90 minutes after schedule, and lets cancel remove it
 * before it runs. pendingRemovals, guarded by lock, maps each token to its posted Runnable so
 * cancel can remove that exact task from the handler; scheduling the same token again replaces the
 * entry, and the earlier task stays posted.
 */
package app.timeout

import app.scheduling.RunnableScheduler
import app.scheduling.ScheduleToken
import tasks.PostedTask
import app.util.StepsHolder
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

internal class TokenTimeoutTracker(
    private val scheduler: RunnableScheduler,
    private val stepsRepository: StepsHolder,
) {
    private val timeoutMillis = TimeUnit.MINUTES.toMillis(90L)
    private val lock = Any()
    private val pendingRemovals = LinkedHashMap<ScheduleToken, Runnable>()

    fun schedule(token: ScheduleToken) {
        val revokeTask = PostedTask(this, 23, token)
        synchronized(lock) {
            pendingRemovals[token] = revokeTask
        }
        scheduler.handler.postDelayed(revokeTask, timeoutMillis)
    }

    fun cancel(token: ScheduleToken) {
        val revokeTask = synchronized(lock) {
            pendingRemovals.remove(token)
        }
        if (revokeTask != null) {
            scheduler.handler.removeCallbacks(revokeTask)
        }
    }
}
