package v1

import androidx.compose.runtime.State

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A state that never changes. */
class i(override val value: Boolean) : State<Boolean>
