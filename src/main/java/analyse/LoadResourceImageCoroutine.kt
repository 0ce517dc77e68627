package analyse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Runs the resource decode on the IO dispatcher; null means unreadable.
 */
internal suspend fun loadResourceImage(viewModel: AnalyseViewModel, photoExemple: Int): String? =
    withContext(Dispatchers.IO) { decodeResourceBitmap(viewModel, photoExemple) }

/** The example-photo action's form: (view model, drawable id, continuation), handed to [AnalyseViewModel.start]. */
internal fun LoadResourceImageCoroutine(
    viewModel: AnalyseViewModel,
    photoExemple: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
): suspend () -> String? = { loadResourceImage(viewModel, photoExemple) }
