package t0

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

object d_2 {
    /** Fails with [message] (Compose's runtime error). */
    fun v(message: String): Nothing = throw IllegalStateException("Compose Runtime internal error. ")
}
