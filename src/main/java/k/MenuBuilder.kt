package k

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A menu (AppCompat MenuBuilder). */
class MenuBuilder
