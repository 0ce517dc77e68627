/*
 * Turns a bitmap into a JPEG data URL at quality 82, or returns null for a null bitmap.
 */
package analyse

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

internal fun encodeBitmap(bitmap: Bitmap?): String? {
    if (bitmap == null) return null
    // Réduit l'image à 1024 px au plus sur son grand côté.
    val scale = minOf(1.0, 1024.0 / maxOf(bitmap.width, bitmap.height))
    val scaled = if (scale < 1.0) {
        Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true)
            .also { if (it !== bitmap) bitmap.recycle() }
    } else {
        bitmap
    }
    val out = ByteArrayOutputStream()
    scaled.compress(Bitmap.CompressFormat.JPEG, 82, out)
    if (scaled !== bitmap) scaled.recycle()
    return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}
