package I

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import androidx.camera.core.impl.utils.Exif

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/**
 * An image's data with its metadata (CameraX Packet): [a] the data, [b] its Exif, [c] its format,
 * [d] its size, [e] the crop, [f] the rotation, [g] the transform, [h] the capture result.
 */
class b_2(
    @JvmField val a: Any,
    @JvmField val b: Exif?,
    @JvmField val c: Int,
    @JvmField val d: Size,
    @JvmField val e: Rect,
    @JvmField val f: Int,
    @JvmField val g: Matrix,
    @JvmField val h: Any?,
)
