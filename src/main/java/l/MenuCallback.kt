package l

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A menu's callback (AppCompat MenuBuilder.Callback). */
interface MenuCallback
