package C

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** The source a counter is built for. */
class j_2
