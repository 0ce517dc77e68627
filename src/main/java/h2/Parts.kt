package h2

import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** Calls run on [handler]'s thread. */
class h_2(val handler: Handler)

/** Sets [state] once the emoji font has loaded. */
class c_2(private val state: MutableState<Boolean>, private val owner: Any) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        state.value = true
    }
}
