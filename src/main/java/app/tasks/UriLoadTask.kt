package app.tasks

import analyse.AnalyseViewModel
import analyse.decodeUriBitmap
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The photo action's form (view model, photo URI, continuation, arity): reads the photo on the IO
 * dispatcher as a JPEG data URL for [AnalyseViewModel.start]; null means unreadable.
 */
internal fun UriLoadTask(
    viewModel: AnalyseViewModel,
    uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") arity: Int,
): suspend () -> String? = { withContext(Dispatchers.IO) { decodeUriBitmap(viewModel, uri) } }
