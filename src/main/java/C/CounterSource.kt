package C

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** The source a counter is built for. */
class CounterSource
