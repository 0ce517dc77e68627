package x6

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A response-body converter: [convert] converts one value. */
fun interface Converter<F, T> {
    fun convert(value: F): T
}
