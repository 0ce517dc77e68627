package h2

import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** Calls run on [handler]'s thread. */
class HandlerExecutor(val handler: Handler)

/** Sets [state] once the emoji font has loaded. */
class EmojiLoadCallback(private val state: MutableState<Boolean>, private val owner: Any) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        state.value = true
    }
}
