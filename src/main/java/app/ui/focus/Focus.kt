package app.ui.focus

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.focus.FocusDirection

/** A focus move that enters or leaves a view embedded in Compose, with its direction. */
class FocusEvent(val kind: FocusDirection)

/** Focus moves between Compose and an embedded Android view. */
object FocusUtils {

    /** The View.FOCUS_* constant for a Compose direction; null where Android has none. */
    fun toAndroidDirection(direction: FocusDirection): Int? = when (direction) {
        FocusDirection.Up -> View.FOCUS_UP
        FocusDirection.Down -> View.FOCUS_DOWN
        FocusDirection.Left -> View.FOCUS_LEFT
        FocusDirection.Right -> View.FOCUS_RIGHT
        FocusDirection.Next -> View.FOCUS_FORWARD
        FocusDirection.Previous -> View.FOCUS_BACKWARD
        else -> null
    }

    /** Asks the view to take focus, coming from [rect] in [direction] when one is known. */
    fun requestInteropFocus(view: View, direction: Int?, rect: Rect?): Boolean = when {
        direction == null -> view.requestFocus()
        view is ViewGroup -> view.requestFocus(direction, rect)
        else -> view.requestFocus(direction)
    }
}
