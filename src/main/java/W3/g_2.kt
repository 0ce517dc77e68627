package W3

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** The platform helper before API 28. */
class g_2
