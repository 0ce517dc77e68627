package app.activity

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import com.zalvevex.deboh.ui.MainActivity
import tasks.PostedTask

class ActivityInitializer(private val activity: MainActivity, private val kind: Int) :
    () -> Any? {
    /**
     * Kind 0 builds the view model factory and kind 1 reports fully drawn. Kind 2 wraps kind 1 in
     * a reporter driven by drawExecutor. Any other kind builds the back callback holder.
     */
    override fun invoke(): Any = when (kind) {
        0 -> SavedStateViewModelFactory(activity.getApplication(), activity, activity.intent?.extras)
        1 ->
            activity.reportFullyDrawn()
        2 -> {
            FullyDrawnReporter(activity.drawExecutor, ActivityInitializer(activity, 1))
        }
        else -> {
            val callbackHolder = BackCallbackHolder(ActivityTask(activity, 1))

            // Below API 33 the holder is returned without any system dispatcher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // hors du thread principal, l'enregistrement y est poste
                    Handler(Looper.getMainLooper()).post(
                        PostedTask(activity, 19, callbackHolder)
                    )
                } else {
                    // le dispatcher systeme est branche a la creation de l'activite
                    // An observer added after creation still receives ON_CREATE, because the
                    // lifecycle replays the events already passed.
                    activity.lifecycle.addObserver(BackCallbackRegistrar(callbackHolder, activity))
                }
            }

            callbackHolder
        }
    }
}
