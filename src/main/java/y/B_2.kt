package y

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A capture that failed (CameraX ImageCaptureException). */
class B_2(message: String, cause: Throwable) : Exception(message, cause)
