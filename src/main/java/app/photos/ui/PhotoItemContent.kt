package app.photos.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.photos.components.PhotoItem
import com.zalvevex.deboh.photos.PhotoProgression

/**
 * Contenu d'un élément de la liste des photos, pour l'index donné.
 */
internal fun PhotoItemContent(
    photos: List<PhotoProgression>,
    state: PhotosUiState,
    onSelectLeft: (String) -> Unit,
    onSelectRight: (String) -> Unit,
    photoToDelete: MutableState<PhotoProgression?>,
): @Composable LazyItemScope.(Int) -> Unit =
    { index ->
        val progression = photos[index]

        // Stable callbacks: each lambda is remembered for as long as its keys
        // (the callback and/or the progression) stay the same.
        val onSelectLeftProg =
            remember(onSelectLeft, progression) {
                { onSelectLeft(progression.id) }
            }
        val onSelectRightProg =
            remember(onSelectRight, progression) {
                { onSelectRight(progression.id) }
            }
        val onDeleteProg =
            remember(progression) {
                { photoToDelete.value = progression }
            }

        PhotoItem(
            photo = progression,
            bitmap = state.images[progression.id],
            canCompare = state.photos.size >= 2,
            isSelectedLeft = progression.id == state.left,
            isSelectedRight = progression.id == state.right,
            onSelectLeft = onSelectLeftProg,
            onSelectRight = onSelectRightProg,
            onDelete = onDeleteProg,
        )
    }
