package I

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import androidx.camera.core.impl.utils.Exif

// A library piece that app/notifications/CameraResultHelper.kt uses.

/**
 * An image's data with its metadata (CameraX Packet): [a] the data, [b] its Exif, [c] its format,
 * [d] its size, [e] the crop, [f] the rotation, [g] the transform, [h] the capture result.
 */
class Packet(
    @JvmField val data: Any,
    @JvmField val exif: Exif?,
    @JvmField val format: Int,
    @JvmField val size: Size,
    @JvmField val cropRect: Rect,
    @JvmField val rotationDegrees: Int,
    @JvmField val sensorToBufferTransform: Matrix,
    @JvmField val cameraCaptureResult: Any?,
)
