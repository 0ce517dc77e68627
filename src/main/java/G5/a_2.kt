package G5

import android.graphics.Rect
import androidx.camera.core.internal.utils.ImageUtil

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

object a_2 {
    /** The YUV [image], cropped to [cropRect], as JPEG bytes of [quality], rotated by [rotation]. */
    fun P(image: y.E_2, cropRect: Rect, quality: Int, rotation: Int): ByteArray =
        ImageUtil.yuvImageToJpegByteArray(image, cropRect, quality, rotation)
}
