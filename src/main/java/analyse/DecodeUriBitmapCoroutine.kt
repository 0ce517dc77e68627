/*
 * Decodes the image behind a content URI in two passes and returns it as a JPEG data URL. The
 * result is null if the stream or the decode fails.
 */
package analyse

import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun decodeUriBitmap(viewModel: AnalyseViewModel, uri: Uri): String? {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // The stream is opened twice because the bounds pass consumes the first one.
    viewModel.context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    val decodeOptions = BitmapFactory.Options().apply {
        inSampleSize = viewModel.computeSampleSize(options.outWidth, options.outHeight)
    }
    val bitmap = viewModel.context.contentResolver.openInputStream(uri)?.use {
        BitmapFactory.decodeStream(it, null, decodeOptions)
    }
    return withContext(Dispatchers.IO) { encodeBitmap(bitmap) }
}
