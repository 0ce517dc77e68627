package A

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A camera internal that CameraResultHelper hands back. */
interface Q_2

/** A camera state listener. */
interface z0_2 {
    fun q(value: Int)
    fun s(value: Int)
    fun t(): Q_2
}
