package l

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A menu's callback (AppCompat MenuBuilder.Callback). */
interface A_2
