package app.photos.ui

import android.graphics.Bitmap
import com.zalvevex.deboh.photos.PhotoProgression

/**
 * État de l'écran Photos.
 *
 * @property occupe true tant qu'une sauvegarde est en cours.
 */
data class PhotosUiState(
    val photos: List<PhotoProgression>,
    val chargement: Boolean,
    val occupe: Boolean,
    val images: Map<String, Bitmap>,
    /** Photo actuellement placée à gauche du comparateur (id), null si vide. */
    val left: String?,
    /** Photo actuellement placée à droite du comparateur (id), null si vide. */
    val right: String?,
)
