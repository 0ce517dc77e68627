package v1

import androidx.compose.runtime.State

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A state that never changes. */
class i(override val value: Boolean) : State<Boolean>
