package x6

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A response-body converter: [v] converts one value. */
fun interface m_2<F, T> {
    fun v(value: F): T
}
