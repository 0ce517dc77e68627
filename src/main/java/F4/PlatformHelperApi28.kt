package F4

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A platform helper for API 28 and later, of the given kind. */
class PlatformHelperApi28(val kind: Int)
