package F4

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A platform helper for API 28 and later, of the given kind. */
class f_2(val kind: Int)
