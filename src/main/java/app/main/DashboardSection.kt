package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.AppContainer
import app.dashboard.DashboardViewModel
import app.dashboard.showDashboard
import app.navigation.ActionBlock
import app.routing.Navigator
import app.ui.Destination
import app.ui.bridge.ActionFunctionAdapter
import app.util.StepsHolder
import app.util.SleepHolder

/** The dashboard section: DashboardViewModel's figures, its actions through the bridge, and the shortcuts to other sections. */
@Composable
internal fun DashboardSection(container: AppContainer, destination: MutableState<Destination>, showBilan: MutableState<Boolean>) {
    val store = container.store
    val vm = viewModel(sectionOwner()) {
        DashboardViewModel(store, StepsHolder(store), SleepHolder(store), container.client, container.photosStore, container.context)
    }
    val state by vm.uiState.collectAsState()
    // On entering, and when the check-in over it closes, the store is pulled so the figures are the
    // server's, then rebuilt.
    LaunchedEffect(vm, showBilan.value) { if (!showBilan.value) { store.pull(); vm.refresh() } }
    val verres = remember(vm) { ActionFunctionAdapter(vm, 17) }
    val proteines = remember(vm) { ActionFunctionAdapter(vm, 21) }
    val pesee = remember(vm) { ActionFunctionAdapter(vm, 25) }
    val mesures = remember(vm) { ActionFunctionAdapter(vm, 29) }
    val sante = remember(vm) { ActionBlock(Navigator(container.context), 0, vm) }
    showDashboard(
        state,
        onSetVerres = { verres(it) },
        onAddProteines = { proteines(it) },
        // The dialog gives a number, the bridge's weigh-in (kind 25) reads the text it checks.
        onAjouterPesee = { pesee(it.toString()) },
        onEnregistrerMesures = { mesures(it) },
        onDiscuter = { destination.value = Destination.COACH },
        onDemanderSante = { sante() },
        onOuvrirActivite = vm::chargerActivite,
        onFermerAlertes = vm::fermerAlertes,
        onOuvrirPlanning = { destination.value = Destination.TRAITEMENT },
        onOuvrirPhotos = { destination.value = Destination.PHOTOS },
    )
}
