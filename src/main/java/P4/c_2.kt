package P4

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A holder of one value, [J]. */
class c_2 {
    @JvmField
    var J: Any? = null
}
