package P4

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A holder of one value, [J]. */
class c_2 {
    @JvmField
    var J: Any? = null
}
