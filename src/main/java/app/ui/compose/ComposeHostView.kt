package app.ui.compose

import androidx.compose.ui.focus.FocusManager

/** The view that hosts a composition, with its focus manager. */
interface ComposeHostView {
    val focusOwner: FocusManager
}
