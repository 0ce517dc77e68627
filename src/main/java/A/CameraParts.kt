package A

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A camera internal that CameraResultHelper hands back. */
interface CameraInternal

/** A camera state listener. */
interface CameraStateListener {
    fun q(value: Int)
    fun s(value: Int)
    fun t(): CameraInternal
}
