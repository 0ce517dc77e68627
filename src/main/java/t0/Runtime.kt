package t0

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

typealias K0_2 = State<Boolean>

object d_2 {
    /** A mutable state holding [value]. */
    fun K(value: Boolean, policy: SnapshotMutationPolicy<Boolean>): MutableState<Boolean> = mutableStateOf(value, policy)

    /** Fails with [message] (Compose's runtime error). */
    fun v(message: String): Nothing = throw IllegalStateException("Compose Runtime internal error. ")
}

object O_2 {
    /** Equal values are not a change. */
    @JvmField
    val O: SnapshotMutationPolicy<Boolean> = structuralEqualityPolicy()
}
