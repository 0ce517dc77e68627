package r

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A camera capture session (CameraX CaptureSession): [a] its lock, [d] its opener, [i] its state. */
class a0_2 {
    @JvmField
    val a = Any()

    @JvmField
    val d = Opener()

    @JvmField
    var i: Int = 0

    /** Ends the session. */
    fun c() {
        i = 0
    }

    /** Opens the session; [q] stops an opening in progress. */
    class Opener {
        fun q() {}
    }
}

/** The session states. */
object t_2 {
    /** The state's number. */
    fun f(state: Int): Int = state

    /** The state's name. */
    fun h(state: Int): String = state.toString()
}
