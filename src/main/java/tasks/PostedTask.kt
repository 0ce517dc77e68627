package tasks

import app.activity.BackCallbackHolder
import app.activity.BackCallbackRegistrar
import app.scheduling.ScheduleToken
import app.timeout.TokenTimeoutTracker
import com.zalvevex.deboh.ui.MainActivity

/**
 * A runnable whose [caseId] picks its job. 19: plugs the activity's back callback holder [arg]
 * into the system back dispatcher once the activity is created. 23: the time limit of the token
 * [arg] ran out, so its tracker [owner] lets it go.
 */
class PostedTask(private val owner: Any, private val caseId: Int, private val arg: Any?) : Runnable {
    override fun run() {
        when (caseId) {
            19 -> {
                val activity = owner as MainActivity
                activity.lifecycle.addObserver(BackCallbackRegistrar(arg as BackCallbackHolder, activity))
            }
            23 -> (owner as TokenTimeoutTracker).cancel(arg as ScheduleToken)
        }
    }
}
