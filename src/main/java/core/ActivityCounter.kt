package core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zalvevex.deboh.DebohApplication

/** Counts the started activities in DebohApplication.activityCount: above zero, the app is in front. */
class ActivityCounter(private val app: DebohApplication) : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        app.activityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        app.activityCount = maxOf(0, app.activityCount - 1)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
