package app.ui.bridge

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.focus.FocusManager

/** Holds an Android view embedded in Compose as its only child. */
abstract class FocusHost(context: Context) : ViewGroup(context)

internal fun embeddedView(host: FocusHost): View = host.getChildAt(0)

/** The focused area of [hostView] in [view]'s coordinates; empty when nothing in it has focus. */
internal fun focusedRect(focusOwner: FocusManager, hostView: View, view: View): Rect {
    val rect = Rect()
    val focused = hostView.findFocus() ?: return rect
    focused.getDrawingRect(rect)
    (hostView as? ViewGroup)?.offsetDescendantRectToMyCoords(focused, rect)
    (hostView as? ViewGroup)?.offsetRectIntoDescendantCoords(view, rect)
    return rect
}

internal fun containsDescendant(view: View, other: View): Boolean {
    var current: View? = other
    while (current != null) {
        if (current === view) return true
        current = current.parent as? View
    }
    return false
}
