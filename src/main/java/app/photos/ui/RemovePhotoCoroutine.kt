package app.photos.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The confirmed deletion of a photo (bridge kind 3): PhotosViewModel.supprimer. */
class RemovePhotoCoroutine(
    private val viewModel: PhotosViewModel,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = viewModel.supprimer(id)
}
