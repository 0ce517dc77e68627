/*
 * Renders the profile over one TreatmentViewModel and shows only a spinner until loading finishes.
 * Field changes pass a form transformation through one adapter, and each action that calls the
 * view model's coroutines is launched in the view model's scope. Session-ending actions receive a
 * ProfilFlow wrapping onSessionEnd. The legal menu writes into the LegalOverlayState that
 * LegalOverlay reads. Account deletion opens a dialog that is driven by suppressionOuverte in the
 * same state.
 */
package app.main

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bilan.PasswordSection
import app.bilan.ProfileOptionsSection
import app.core.AppContainer
import app.dispatch.FunctionSwitch
import app.i18n.currentLanguage
import app.legal.DocumentKind
import app.legal.ScreenLambda
import app.legal.displayModeSelector
import app.legal.patientSection
import app.legal.prescriptionLines
import app.legal.summaryStats
import app.navigation.ActionBlock
import app.navigation.LanguageChangeCallback
import app.navigation.RepondreOrdonnanceRef
import app.profile.CarteSection
import app.profile.ProfilFlow
import app.profile.ProfilForm
import app.profile.ProfilUiState
import app.profile.ScheduleSection
import app.profile.ScreenComposables
import app.profile.SummaryContent
import app.profile.ToggleSection
import app.profile.TreatmentInfo
import app.profile.TreatmentViewModel
import app.profile.fetchLinkCodeCoroutine
import app.profile.loadProfile
import app.profile.passwordChange
import app.profile.deleteAccountCoroutine
import app.profile.unlinkHermesCoroutine
import app.profile.saveProfileCoroutine
import app.profile.resetDataCoroutine
import app.ui.DebohContentLambda
import app.ui.Destination
import app.ui.bridge.ActionFunctionAdapter
import app.ui.components.AppCard
import app.ui.components.SectionButton
import app.ui.components.SectionTitle
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The profile (Destination.PROFIL), loaded on entering: the summary chips, personal data, weights
 * and treatment, the prescription to review, save, reminders, the Hermès link, the language, the
 * legal menu, then the account card (password, data reset, account deletion). A reset or a deleted
 * account ends the session through [onSessionEnd]; the card's back row opens the dashboard.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ProfileSection(container: AppContainer, destination: MutableState<Destination>, onSessionEnd: () -> Unit) {
    // Scoped to sectionOwner() and built by profileViewModel below from the container's parts.
    val vm = viewModel(sectionOwner()) { profileViewModel(container) }
    val state by vm.uiState.collectAsState()
    // Keyed on vm, so the profile is loaded once per view model instance.
    LaunchedEffect(vm) { vm.loadProfile() }
    // Returns before anything else, so while loading neither the cards nor the deletion dialog are
    // shown.
    if (state.loading) {
        CircularProgressIndicator(color = AppColors.Primary)
        return
    }
    // Coroutines launched here are cancelled when the view model is cleared, not when this screen
    // recomposes.
    val scope = vm.viewModelScope
    // Cast to the form-update shape that patientSection and ScheduleSection take; the cast is
    // unchecked, hence the suppression above.
    val onChange = remember(vm) {
        ActionFunctionAdapter(1, vm, TreatmentViewModel::class.java, "updateState", "updateState(Lkotlin/jvm/functions/Function1;)V", 0, 24)
    } as ((ProfilForm) -> ProfilForm) -> Unit
    // The current and new password fields each have their own adapter, forwarding to majMdpActuel
    // and majMdpNouveau.
    val mdpActuel = remember(vm) { ActionFunctionAdapter(1, vm, TreatmentViewModel::class.java, "majMdpActuel", "majMdpActuel(Ljava/lang/String;)V", 0, 26) }
    val mdpNouveau = remember(vm) { ActionFunctionAdapter(1, vm, TreatmentViewModel::class.java, "majMdpNouveau", "majMdpNouveau(Ljava/lang/String;)V", 0, 27) }
    // Receives the deletion dialog's password text from PasswordSection.
    val suppressionMdp = remember(vm) { ActionFunctionAdapter(vm) }
    // Rebuilt on each composition around the current onSessionEnd, and captured by the reset and
    // deletion coroutines when they are launched.
    val flow = ProfilFlow(onSessionEnd)
    // Remembered without a key and handed to ToggleSection together with the reminders switch.
    val mail = remember { mutableStateOf(false) }
    // Requested without an owner, so it is the same default-scoped instance that LegalOverlay
    // receives.
    val legal = viewModel<LegalOverlayState>()
    // Null when the context is not an Activity; it is passed as is to the language callback.
    val activity = LocalContext.current as? Activity
    Column(
        Modifier.fillMaxSize().background(AppColors.background).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The summary chips, drawn by calling the returned composable with the current composer.
        ScreenLambda(5, state)(currentComposer, 0)
        AppCard(content = patientSection(state.form, onChange))
        ScheduleSection(state, onChange, TreatmentInfo(state))
        AppCard {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) { summaryStats(state, state.form)(this) }
        }
        // Answers about the prescription go to the view model through RepondreOrdonnanceRef.
        AppCard(content = prescriptionLines(state, RepondreOrdonnanceRef(vm)))
        AppCard { ProfileOptionsSection(state, state.form) }
        // Saving runs in the view model's scope; the confirmation below appears once
        // state.sauvegarde is true.
        Button(onClick = { scope.launch { vm.saveProfileCoroutine() } }, modifier = Modifier.fillMaxWidth()) { SummaryContent(1, state)(this) }
        if (state.sauvegarde) Text(stringResource(R.string.profil_enregistre), color = AppColors.success, style = AppTextStyles.body)
        // Switching reminders on or off schedules them through the view model in a coroutine.
        ToggleSection(state.rappelsActifs, { scope.launch { vm.scheduleReminders(it) } }, mail)
        AppCard(content = ScreenComposables.carteSectionContent)
        AppCard {
            HermesLien(state, { scope.launch { vm.fetchLinkCodeCoroutine() } }, { scope.launch { vm.unlinkHermesCoroutine() } })
        }
        // The selector receives the current language and a callback that holds the container, the
        // view model and the possibly null activity.
        AppCard(content = displayModeSelector(currentLanguage(), LanguageChangeCallback(container, vm, activity)))
        // Picking a legal document stores its kind on the shared LegalOverlayState, which makes
        // LegalOverlay open it.
        AppCard { DebohContentLambda(6, { kind: DocumentKind -> legal.document.value = kind })(null) }
        CarteSection(
            onResetData = { scope.launch { vm.resetDataCoroutine(flow) } },
            // Opens or closes the password fields, without the last result (FunctionSwitch case 21).
            onTogglePassword = { vm.state.update { (FunctionSwitch(21)(it) as ProfilUiState).copy(mdpOuvert = !it.mdpOuvert) } },
            state = state,
            onCurrentPasswordChange = { mdpActuel(it) },
            onNewPasswordChange = { mdpNouveau(it) },
            onConfirm = { scope.launch { vm.passwordChange() } },
            onBack = { destination.value = Destination.DASHBOARD },
            onReset = { vm.state.update { it.copy(suppressionOuverte = true, deletePassword = "", deleteError = null) } },
        )(this)
    }
    // The card's onReset opens this dialog with an empty password and no error, so each opening
    // starts fresh.
    if (state.suppressionOuverte) {
        // Dismissing or cancelling only hides the dialog; the typed password stays in state until
        // the next opening clears it.
        val fermer = { vm.state.update { it.copy(suppressionOuverte = false) } }
        // ActionBlock kind 5 ignores the confirmation while a deletion runs.
        val supprimer = { scope.launch { vm.deleteAccountCoroutine(vm.state.value.deletePassword, flow) } }
        AlertDialog(
            onDismissRequest = fermer,
            title = { Text(stringResource(R.string.profil_supprimer_compte)) },
            text = { PasswordSection(state) { suppressionMdp(it) } },
            confirmButton = { TextButton(onClick = { ActionBlock(state, 5, supprimer)() }, content = ScreenComposables.confirmButtonContent) },
            dismissButton = { TextButton(onClick = fermer, content = ScreenComposables.cancelButtonContent) },
        )
    }
}

/** The profile's view model over the container's parts; the root's session start runs through one too. */
internal fun profileViewModel(container: AppContainer) =
    TreatmentViewModel(container.store, container.client, container.auth, container.cookieJar, container.client, container.photosStore)

/** The Hermès link: its state, the code to send to Hermès while unlinked, the unlink button once linked. */
@Composable
private fun HermesLien(state: ProfilUiState, onCode: () -> Unit, onDelier: () -> Unit) {
    SectionTitle(stringResource(R.string.hermes_lien_titre))
    // When linked, a null lienLabel is shown as an empty string.
    Text(
        if (state.lie) stringResource(R.string.hermes_lie, state.lienLabel.orEmpty()) else stringResource(R.string.hermes_non_lie),
        color = AppColors.textSecondary, style = AppTextStyles.body,
    )
    // Depends on codeLiaison alone, so the code is shown whenever one is set, whether linked or
    // not.
    state.codeLiaison?.let { Text(stringResource(R.string.hermes_code, it), color = AppColors.textPrimary, style = AppTextStyles.title) }
    // Exactly one button is shown: unlink while linked, get a code otherwise.
    if (state.lie) SectionButton(stringResource(R.string.hermes_delier), onClick = onDelier)
    else SectionButton(stringResource(R.string.hermes_obtenir_code), onClick = onCode)
}
