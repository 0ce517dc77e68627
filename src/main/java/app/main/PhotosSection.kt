package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.AppContainer
import app.legal.DocumentKind
import app.legal.LegalScreen
import app.photos.ui.PhotosScreen
import app.photos.ui.PhotosViewModel
import app.ui.bridge.ActionFunctionAdapter


/** The progress photos (Destination.PHOTOS). */
@Composable
fun PhotosSection(container: AppContainer) {
    val vm = sessionViewModel { PhotosViewModel(container.photosStore) }
    val state by vm.uiState.collectAsState()
    val supprimer = remember(vm) { ActionFunctionAdapter(1, vm, PhotosViewModel::class.java, "supprimer", "supprimer(Ljava/lang/String;)V", 0, 3) }
    val gauche = remember(vm) { ActionFunctionAdapter(1, vm, PhotosViewModel::class.java, "gauche", "gauche(Ljava/lang/String;)V", 0, 4) }
    val droite = remember(vm) { ActionFunctionAdapter(1, vm, PhotosViewModel::class.java, "droite", "droite(Ljava/lang/String;)V", 0, 5) }
    PhotosScreen(
        state,
        onEnregistrer = vm::enregistrer,
        onSelectLeft = { gauche(it) },
        onSelectRight = { droite(it) },
        onSupprimer = { supprimer(it) },
    )
}

/**
 * The legal document open over the sections, one for the activity: the profile's legal menu sets
 * it (viewModel<LegalOverlayState>().document), closing the document clears it.
 */
class LegalOverlayState : ViewModel() {
    val document = mutableStateOf<DocumentKind?>(null)
}

/** The document of [LegalOverlayState], if one is open. */
@Composable
fun LegalOverlay(state: LegalOverlayState = viewModel()) {
    state.document.value?.let { LegalScreen(it) { state.document.value = null } }
}
