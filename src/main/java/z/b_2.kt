package z

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A packet to process ([a]) with the JPEG quality ([b]). */
class b_2(@JvmField val a: I.b_2, @JvmField val b: Int)
