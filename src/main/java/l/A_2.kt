package l

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A menu's callback (AppCompat MenuBuilder.Callback). */
interface A_2
