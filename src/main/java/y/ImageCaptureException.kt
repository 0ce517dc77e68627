package y

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A capture that failed (CameraX ImageCaptureException). */
class ImageCaptureException(message: String, cause: Throwable) : Exception(message, cause)
