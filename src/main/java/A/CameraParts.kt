package A

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A camera internal the merged class hands back. */
interface Q_2

/** A camera's quirks (CameraX Quirks): [h] gives the quirk of that class, or null. */
fun interface y0_2 {
    fun h(type: Class<*>): Any?
}

/** A camera state listener. */
interface z0_2 {
    fun q(value: Int)
    fun s(value: Int)
    fun t(): Q_2
}
