/*
 * Decodes a drawable resource in two passes and returns it as a JPEG data URL, or null.
 */
package analyse

import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun decodeResourceBitmap(viewModel: AnalyseViewModel, resourceId: Int): String? {
    // The first pass reads only the bounds, so the sample size can be chosen before any pixels are
    // loaded.
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeResource(viewModel.context.resources, resourceId, options)
    val decodeOptions = BitmapFactory.Options().apply {
        inSampleSize = viewModel.computeSampleSize(options.outWidth, options.outHeight)
    }
    val bitmap = BitmapFactory.decodeResource(viewModel.context.resources, resourceId, decodeOptions)
    return withContext(Dispatchers.IO) { encodeBitmap(bitmap) }
}
