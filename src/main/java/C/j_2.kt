package C

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** The source a counter is built for. */
class j_2
