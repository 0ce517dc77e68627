package v1

import androidx.compose.runtime.State

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A state that never changes. */
class ConstantState(override val value: Boolean) : State<Boolean>
