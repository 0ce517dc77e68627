package I

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/**
 * An image's data with its metadata (CameraX Packet): [a] the data, [b] its Exif, [c] its format,
 * [d] its size, [e] the crop, [f] the rotation, [g] the transform, [h] the capture result.
 */
class b_2(
    @JvmField val a: Any,
    @JvmField val b: B.g_2?,
    @JvmField val c: Int,
    @JvmField val d: Size,
    @JvmField val e: Rect,
    @JvmField val f: Int,
    @JvmField val g: Matrix,
    @JvmField val h: Any?,
)

/** A task to run. */
fun interface j_2 {
    fun run()
}
