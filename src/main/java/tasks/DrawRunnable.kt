package tasks

import app.activity.DrawDelayedExecutor

/** A runnable whose [caseId] picks its job. 19: runs what the draw executor [target] holds. */
class DrawRunnable(private val caseId: Int, private val target: Any) : Runnable {
    override fun run() {
        when (caseId) {
            19 -> (target as DrawDelayedExecutor).onDraw()
        }
    }
}
