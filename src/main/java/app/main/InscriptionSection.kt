/*
 * Hosts the registration form over one ProfileViewModel. Form edits pass a function from the old
 * form to the new one through a single adapter. Back is routed by InscriptionBackAction to either
 * the login screen or the previous step. The final step is handed to InscriptionNextStep together
 * with the session counter and the route holder.
 */
package app.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.AppContainer
import app.inscription.ActionRowContent
import app.inscription.FormContent
import app.inscription.InscriptionForm
import app.inscription.ProfileViewModel
import app.navigation.InscriptionBackAction
import app.navigation.InscriptionNextStep
import app.navigation.Route
import app.ui.bridge.ActionFunctionAdapter
import kotlinx.coroutines.flow.update

/**
 * Registration in four steps (FormContent kind 0): back leaves for the login screen from the
 * first step and goes one step back from the others; the last step creates the account, counts
 * the session and opens HOME (InscriptionNextStep).
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun InscriptionSection(container: AppContainer, sessionCount: MutableIntState, screen: MutableState<Route?>) {
    // The key changes with sessionCount, so a new session gets a new view model instead of the
    // previous session's form.
    val vm = viewModel(key = "inscription-${sessionCount.intValue}") { ProfileViewModel(container.auth, container.store) }
    val state by vm.uiState.collectAsState()
    // Forwards each form transformation to the view model's updateForm.
    val onChange = remember(vm) {
        ActionFunctionAdapter(1, vm, ProfileViewModel::class.java, "updateForm", "updateForm(Lkotlin/jvm/functions/Function1;)V", 0, 8)
    }
    val toLogin = { screen.value = Route.LOGIN }
    // Lowers step by one and sets no lower bound here; on the first step, back goes to login
    // through InscriptionBackAction instead.
    val previous = { vm.state.update { it.copy(step = it.step - 1) } }
    // Active while this section is composed, replacing the system back with the step-aware action.
    BackHandler(onBack = InscriptionBackAction(state, toLogin, previous))
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // The adapter is cast to the form-update function type that FormContent takes; the cast is
        // unchecked, hence the suppression above.
        FormContent(state, onChange as ((InscriptionForm) -> InscriptionForm) -> Unit, toLogin, previous, InscriptionNextStep(vm, sessionCount, screen))()
        FlowRow(Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            ActionRowContent(toLogin, 1)(this)
        }
    }
}
