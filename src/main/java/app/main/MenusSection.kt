package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.coach.ui.MenuViewModel
import app.coach.ui.MenusScreen
import app.core.AppContainer
import app.ui.bridge.ActionFunctionAdapter

/**
 * The weekly menus (Destination.MENUS): the standard or generated week, a day picked (bridge kind
 * 18), a menu generated, back to the standard one. A new view model on each visit.
 */
@Composable
fun MenusSection(container: AppContainer) {
    val vm = viewModel(sectionOwner()) { MenuViewModel(container.store, container.client) }
    val state by vm.uiState.collectAsState()
    val choisirJour = remember(vm) { ActionFunctionAdapter(vm) }
    MenusScreen(
        state,
        onChoisirJour = { choisirJour(it) },
        onGenerer = vm::generateMenu,
        onRevenirAuType = vm::clearHermesMenu,
    )
}
