package F4

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A platform helper for API 28 and later, of the given kind. */
class f_2(val kind: Int)
