package P4

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A holder of one value, [value]. */
class ValueHolder {
    @JvmField
    var value: Any? = null
}
