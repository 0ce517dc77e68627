package W3

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** The platform helper before API 28. */
class g_2
