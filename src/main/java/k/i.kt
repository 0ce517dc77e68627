package k

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A menu (AppCompat MenuBuilder). */
class i
