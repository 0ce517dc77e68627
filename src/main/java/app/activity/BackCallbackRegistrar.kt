/*
 * Observes the activity's lifecycle and, on ON_CREATE only, hands the holder the activity's system
 * back dispatcher and registers the holder's own callback with it; other events are ignored.
 */
package app.activity

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zalvevex.deboh.ui.MainActivity

/**
 * onBackInvokedDispatcher needs API 33, which lint would flag; ActivityInitializer adds this
 * observer only when SDK_INT is at least TIRAMISU.
 */
@SuppressLint("NewApi", "ClassVerificationFailure", "SyntheticAccessor")
class BackCallbackRegistrar(private val callbackHolder: BackCallbackHolder, private val activity: MainActivity) : LifecycleEventObserver {
    override fun onStateChanged(
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // a la creation, branche le dispatcher systeme et y enregistre le rappel
        if (event == Lifecycle.Event.ON_CREATE) {
            callbackHolder.dispatcher = activity.onBackInvokedDispatcher
            callbackHolder.register(callbackHolder.callback)
        }
    }
}
