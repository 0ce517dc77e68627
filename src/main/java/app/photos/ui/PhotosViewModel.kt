package app.photos.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.photos.progression.PhotoStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate

/**
 * Alimente l'écran Photos depuis l'historique réel.
 *
 * Source unique : [PhotoStorage.historique]. La grille et les slots du comparateur
 * sont donc dérivés de cette même liste. La sélection gauche/droite est conservée par id
 * dans l'état, et réinitialisée sur la première et la dernière photo de la liste dès
 * qu'elle n'est plus valide.
 */
class PhotosViewModel(
    private val store: PhotoStorage,
) : ViewModel() {
    /**
     * chargement stays true until the first refresh has run.
     */
    private val _state = MutableStateFlow(PhotosUiState(emptyList(), chargement = true, occupe = false, emptyMap(), null, null))
    val uiState: StateFlow<PhotosUiState> = _state.asStateFlow()

    /** The same flow, written by the comparator's left/right choice (bridge kinds 4/5). */
    val state: MutableStateFlow<PhotosUiState> get() = _state

    init {
        refresh()
    }

    /**
     * Recharge l'historique et conserve/réinitialise la sélection des slots de comparaison.
     */
    fun refresh() {
        viewModelScope.launch {
            val historique = withContext(Dispatchers.IO) { store.historique() }
            _state.update { state ->
                state.copy(
                    photos = historique,
                    chargement = false,
                    left = state.left?.takeIf { id -> historique.any { it.id == id } } ?: historique.firstOrNull()?.id,
                    right = state.right?.takeIf { id -> historique.any { it.id == id } } ?: historique.lastOrNull()?.id,
                )
            }
            // Charge en arrière-plan les miniatures qui ne sont pas encore en mémoire.
            historique.forEach { prog ->
                if (prog.id !in _state.value.images) {
                    // Each thumbnail loads in its own coroutine, so a slow read does not hold back
                    // the others.
                    viewModelScope.launch { chargerImage(prog.id) }
                }
            }
        }
    }

    private suspend fun chargerImage(id: String) {
        // A null read leaves the state untouched, so the id stays missing from images and the next
        // refresh tries again.
        val bitmap = withContext(Dispatchers.IO) { store.lireBitmap(id) } ?: return
        _state.update { it.copy(images = it.images + (id to bitmap)) }
    }

    /**
     * Inscrit une nouvelle photo (JPEG) dans l'historique à la date du jour.
     */
    fun enregistrer(jpeg: ByteArray) {
        viewModelScope.launch {
            _state.update { it.copy(occupe = true) }
            val today = LocalDate.now()
            withContext(Dispatchers.IO) { store.enregistrer(jpeg, today, "") }
            _state.update { it.copy(occupe = false) }
            // refresh launches its own coroutine, so occupe is already false while the list
            // reloads.
            refresh()
        }
    }

    fun supprimer(id: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { store.supprimer(id) }
            // Clearing both slots makes the following refresh fall back to the first and last
            // photos instead of keeping the previous pair. Dropping the bitmap means a reused id
            // is read again.
            _state.update { it.copy(images = it.images - id, left = null, right = null) }
            refresh()
        }
    }
}
