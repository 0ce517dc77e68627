package W0

import android.util.Log

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** CameraX's logger. */
object c_2 {
    fun O(tag: String, message: String, e: Throwable) {
        Log.e(tag, message, e)
    }
}
