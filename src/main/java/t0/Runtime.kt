package t0

// A library piece that app/notifications/CameraResultHelper.kt uses.

object ComposeRuntime {
    /** Fails with [message] (Compose's runtime error). */
    fun runtimeError(message: String): Nothing = throw IllegalStateException("Compose Runtime internal error. ")
}
