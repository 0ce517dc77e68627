package x6

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A response-body converter: [v] converts one value. */
fun interface m_2<F, T> {
    fun v(value: F): T
}
