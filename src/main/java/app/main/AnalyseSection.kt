package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import analyse.AnalyseScreen
import analyse.AnalysisViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.AppContainer
import app.ui.bridge.ActionFunctionAdapter

/**
 * The meal-photo analysis (Destination.ANALYSE): a photo, the gallery or an example photo, the
 * result, its addition to the journal. A new view model on each visit; it follows the latest photo
 * from the server, so an analysis started before shows its result once.
 */
@Composable
fun AnalyseSection(container: AppContainer) {
    val context = LocalContext.current
    val vm = viewModel(sectionOwner()) { AnalysisViewModel(context, container.store, container.client, container.client) }
    val state by vm.uiState.collectAsState()
    val analyserUri = remember(vm) { ActionFunctionAdapter(vm, 19) }
    val analyserExemple = remember(vm) { ActionFunctionAdapter(vm, 20) }
    AnalyseScreen(
        state,
        onAnalyserUri = { analyserUri(it) },
        onAnalyserExemple = { analyserExemple(it) },
        onReinitialiser = vm::reinitialiser,
        onAjouterAuJournal = vm::ajouterAuJournal,
    )
}
