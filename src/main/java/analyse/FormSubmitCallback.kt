/*
 * Adapts a one-argument callback to three submit flows chosen by kind. Each flow casts the
 * argument to a different type and uses the shared MutableState in its own way: kind 0 reads a Uri
 * from it, and the other kinds may reset it to false.
 */
package analyse

import android.net.Uri
import androidx.compose.runtime.MutableState

class FormSubmitCallback(
    val callback: (Any?) -> Any?,
    val state: MutableState<Any?>,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // A null or non-Boolean argument throws at this cast; a null stored Uri skips the
                // callback.
                if (arg as Boolean) {
                    val value = state.value as Uri?
                    if (value != null) {
                        callback.invoke(value)
                    }
                }
            }
            1 -> {
                val text = arg as String
                // The state is reset only when the callback accepts the input.
                if (callback.invoke(text) as Boolean) {
                    state.value = false
                }
            }
            else -> {
                // Kinds other than 0 and 1 reset the state whatever the callback returns.
                val map = arg as Map<*, *>
                callback.invoke(map)
                state.value = false
            }
        }
        return Unit
    }
}
