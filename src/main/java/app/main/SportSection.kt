package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.AppContainer
import app.sport.SeanceScreen
import app.sport.SessionViewModel
import app.ui.bridge.ActionFunctionAdapter

/**
 * The sport programme (Destination.SPORT): the standard or generated week, a session marked done
 * (bridge kind 22) or run to its end (kind 23). A new view model on each visit.
 */
@Composable
fun SportSection(container: AppContainer) {
    val vm = viewModel(sectionOwner()) { SessionViewModel(container.store, container.client) }
    val state by vm.state.collectAsState()
    val toggle = remember(vm) { ActionFunctionAdapter(vm, 22) }
    val terminer = remember(vm) { ActionFunctionAdapter(vm, 23) }
    SeanceScreen(
        state,
        onToggle = { toggle(it) },
        onTerminer = { terminer(it.id) },
        onGenerer = vm::generer,
        onRevenirAuType = vm::revenirAuType,
    )
}
