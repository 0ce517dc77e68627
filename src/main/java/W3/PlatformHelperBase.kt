package W3

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** The platform helper before API 28. */
class PlatformHelperBase
