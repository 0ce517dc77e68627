/*
 * Builds the login screen over a LoginViewModel. Each keystroke reaches the view model through an
 * adapter. Both the form's submit and the demo button call into the view model with onDone, which
 * the view model is given to run once the user is signed in.
 */
package app.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import analyse.ActionRow
import app.core.AppContainer
import app.inscription.ActionRowContent
import app.inscription.FormContent
import app.inscription.LoginViewModel
import app.ui.bridge.ActionFunctionAdapter

/**
 * The login screen: e-mail and password (FormContent kind 1), the link to registration and the
 * demo account's button. [onDone] runs once signed in; [onRegister] opens registration.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LoginSection(container: AppContainer, sessionCount: Int, onDone: () -> Unit, onRegister: () -> Unit) {
    // A new key for each session count means a new view model, so the previous session's e-mail
    // and password are not kept.
    val vm = viewModel(key = "login-$sessionCount") { LoginViewModel(container.auth, container.store) }
    val state by vm.uiState.collectAsState()
    val onEmail = remember(vm) {
        ActionFunctionAdapter(1, vm, LoginViewModel::class.java, "setEmail", "setEmail(Ljava/lang/String;)V", 0, 6)
    }
    val onPassword = remember(vm) {
        ActionFunctionAdapter(1, vm, LoginViewModel::class.java, "setPassword", "setPassword(Ljava/lang/String;)V", 0, 7)
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Both adapters are cast to plain string callbacks for FormContent; submitting calls login
        // with onDone.
        FormContent(state, onEmail as (String) -> Unit, onPassword as (String) -> Unit, { vm.login(onDone) }, onRegister)()
        FlowRow(Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            ActionRowContent(onRegister, 0)(this)
        }
        // Passed !state.busy, so the demo button is disabled while the view model reports a
        // request in progress.
        ActionRow(vm, !state.busy, { vm.demoLogin(onDone) }, null)()
    }
}
