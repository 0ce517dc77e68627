package app.activity

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

/**
 * The activity's back dispatcher (androidx.activity's OnBackPressedDispatcher, whose system-side
 * members are internal): a back gesture runs [fallbackOnBackPressed]; from API 33 [callback] is
 * registered with the window's [dispatcher].
 */
class BackCallbackHolder(private val fallbackOnBackPressed: Runnable) {
    var dispatcher: OnBackInvokedDispatcher? = null

    val callback: OnBackInvokedCallback by lazy { OnBackInvokedCallback { fallbackOnBackPressed.run() } }

    fun register(callback: OnBackInvokedCallback) {
        dispatcher?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }
}
