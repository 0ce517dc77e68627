package k

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A menu (AppCompat MenuBuilder). */
class i
