package r

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A camera capture session (CameraX CaptureSession): [lock] its lock, [opener] its opener, [state] its state. */
class CaptureSession {
    @JvmField
    val lock = Any()

    @JvmField
    val opener = Opener()

    @JvmField
    var state: Int = 0

    /** Ends the session. */
    fun close() {
        state = 0
    }

    /** Opens the session; [stop] stops an opening in progress. */
    class Opener {
        fun stop() {}
    }
}

/** The session states. */
object SessionStates {
    /** The state's number. */
    fun number(state: Int): Int = state

    /** The state's name. */
    fun name(state: Int): String = state.toString()
}
