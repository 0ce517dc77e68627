/*
 * Shows the treatment section: a HermesViewModel built by BilanViewModelFactory and kept in this
 * section's own store is loaded once, its state is collected into TreatmentContent, and that
 * content's callbacks go back to the view model through bridge adapters and SetEffetRef, or switch
 * the destination to PROFIL.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bilan.BilanViewModelFactory
import app.core.AppContainer
import app.hermes.HermesViewModel
import app.hermes.LoadInjectionsState
import app.hermes.TreatmentContent
import app.navigation.SetEffetRef
import app.ui.Destination
import app.ui.bridge.ActionFunctionAdapter

/** The treatment section: the injections plan, the drug, today's side effects, through app.hermes.HermesViewModel. */
@Composable
internal fun TreatmentSection(container: AppContainer, destination: MutableState<Destination>) {
    // sectionOwner() scopes the view model to this visit of the section, so each time the section
    // opens the factory builds a new one.
    val vm: HermesViewModel = viewModel(sectionOwner(), factory = BilanViewModelFactory(container.store, 1))
    val state by vm.state.collectAsState()
    // Keyed on vm, so the load runs again only when a new view model is in place, not on each
    // recomposition.
    LaunchedEffect(vm) { LoadInjectionsState(vm)() }
    // remember(vm) keeps one adapter per view model, so the lambdas passed below don't rebuild it
    // on each recomposition.
    val toggleFaite = remember(vm) { ActionFunctionAdapter(vm, 12) }
    val changerTraitement = remember(vm) { ActionFunctionAdapter(vm, 13) }
    val setEffet = remember(vm) { SetEffetRef(vm) }
    TreatmentContent(
        state,
        onToggleFaite = { toggleFaite(it) },
        onSetEffet = setEffet,
        onChangerTraitement = { changerTraitement(it) },
        onAllerProfil = { destination.value = Destination.PROFIL },
    )
}
