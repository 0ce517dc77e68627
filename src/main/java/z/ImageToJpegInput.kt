package z

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A packet to process ([packet]) with the JPEG quality ([jpegQuality]). */
class ImageToJpegInput(@JvmField val packet: I.Packet, @JvmField val jpegQuality: Int)
