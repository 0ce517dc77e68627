package z

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A packet to process ([a]) with the JPEG quality ([b]). */
class b_2(@JvmField val a: I.b_2, @JvmField val b: Int)
