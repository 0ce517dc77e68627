package analyse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the resource decode on the IO dispatcher; null means unreadable.
 */
internal suspend fun loadResourceImage(viewModel: AnalyseViewModel, photoExemple: Int): String? =
    withContext(Dispatchers.IO) { decodeResourceBitmap(viewModel, photoExemple) }
