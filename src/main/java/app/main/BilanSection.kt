/*
 * Shows the check-in as a scrolling column of three cards over one BilanViewModel, followed by a
 * recap dialog. Each input reaches the view model through an adapter or reference remembered per
 * view model, and the screen recomposes from the collected state. Saving checks the weight text
 * against the current state. It then either stores an error hint or launches PersistBilanSaisie in
 * the view model's scope. The recap dialog is shown whenever state.recap is set, and both of its
 * exits clear it.
 */
package app.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bilan.BilanStateEmitter
import app.bilan.BilanViewModel
import app.bilan.BilanViewModelFactory
import app.bilan.PersistBilanSaisie
import app.bilan.SectionComposable
import app.bilan.SymptomLevels
import app.bilan.WeightDetailsContent
import app.core.AppContainer
import app.navigation.LazyListBuilder
import app.navigation.SetIntensiteRef
import app.dashboard.formatWeight
import app.hermes.niveauLabel
import app.ui.bridge.ActionFunctionAdapter
import app.ui.components.AppCard
import app.ui.components.ErrorText
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The weekly check-in over the section: weight, injection done, today's side effects, then the recap. */
@Composable
internal fun BilanSection(container: AppContainer, showBilan: MutableState<Boolean>) {
    // Scoped to sectionOwner(), so the same instance serves every recomposition while that owner
    // lives; the factory is given the container's store.
    val vm: BilanViewModel = viewModel(sectionOwner(), factory = BilanViewModelFactory(container.store, 0))
    val state by vm.state.collectAsState()
    // Keyed on vm, so BilanStateEmitter runs once per view model instance and runs again only if a
    // new instance replaces it.
    LaunchedEffect(vm) { BilanStateEmitter(vm).emit() }
    // Remembered per view model, so the adapter is rebuilt only with a new one; each keystroke in
    // the weight field is passed to the view model's setWeightInput.
    val saisiePoids = remember(vm) { ActionFunctionAdapter(1, vm, BilanViewModel::class.java, "setWeightInput", "setWeightInput(Ljava/lang/String;)V", 0, 10) }
    // Goes through setInjection, receiving today's injection date when the box is checked and null
    // when it is unchecked.
    val injection = remember(vm) { ActionFunctionAdapter(1, vm, BilanViewModel::class.java, "setInjection", "setInjection(Ljava/lang/String;)V", 0, 11) }
    val intensite = remember(vm) { SetIntensiteRef(vm) }
    // The check-in PDF (LazyListBuilder kind 0): fetched again each time, since the check-in changes.
    val pdfEnCours = remember { mutableStateOf(false) }
    // Runs in the view model's scope, so a fetch in progress ends with the view model. It shares
    // pdfEnCours with the PDF button below, which stays disabled while that flag is true.
    val pdf = remember(vm) { LazyListBuilder(vm.viewModelScope, pdfEnCours, container, container.context, 0) }
    // Read here because stringResource only works during composition; the save click below reuses
    // this string as its error text.
    val aide = stringResource(R.string.dashboard_saisie_aide)
    Column(
        Modifier.fillMaxSize().background(AppColors.background).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Closing sets showBilan to false, which also lets DashboardSection's effect pull the
        // store and refresh its figures.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.summary_sa_semaine), Modifier.weight(1f), style = AppTextStyles.heading)
            TextButton(onClick = { showBilan.value = false }) { Text(stringResource(R.string.recap_bilan_fermer)) }
        }
        AppCard {
            SectionComposable(0, @Composable {
                // The placeholder shows the last weigh-in only when dernierePesee is not null;
                // otherwise the empty field shows none.
                OutlinedTextField(state.weightInput, { saisiePoids(it) }, label = { Text("kg") }, singleLine = true,
                    placeholder = { state.dernierePesee?.let { Text(formatWeight(it)) } })
            }, R.drawable.ic_scale, stringResource(R.string.pv_poids))
        }
        AppCard {
            SectionComposable(0, @Composable {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Checked: today's date is the injection's (ActionBlock kind 4 hands the same id).
                    Checkbox(state.injectionCochee != null, { injection(if (it) state.dateInjectionDuJour else null) })
                    Text("${state.protoNom} ${state.dose} · ${state.site}", style = AppTextStyles.body)
                }
            }, R.drawable.ic_injection, stringResource(R.string.dashboard_planning_faite))
        }
        AppCard {
            SectionComposable(0, @Composable { SymptomLevels(state, intensite) }, R.drawable.ic_warning, stringResource(R.string.summary_effets))
        }
        // Shown while state.error is set, for instance the hint that the save button stores when
        // the weight is refused.
        state.error?.let { ErrorText(it) }
        PrimaryButton(stringResource(R.string.save_injection), {
            // Reads vm.state.value at click time rather than the composed state, so the newest
            // input is checked even before a recomposition.
            val saisie = vm.state.value
            // A comma counts as the decimal mark. "72,5" becomes 72.5 and is saved. "300" parses
            // but is not below 300, so it is refused. "abc" gives null with non-blank text, so it
            // is refused as well.
            val poids = saisie.weightInput.replace(',', '.').toDoubleOrNull()
            // Text that is no number, or a weight not strictly between 30 and 300 (the dashboard's
            // weigh-in rule, bridge kind 25), is refused with the hint; an empty field saves no weight.
            if (if (poids == null) saisie.weightInput.isNotBlank() else poids <= 30.0 || poids >= 300.0) vm.state.update { it.copy(error = aide) }
            else vm.viewModelScope.launch { PersistBilanSaisie(poids, vm, saisie, saisie.aujourdhui).persist() }
        })
        // Disabled while pdfEnCours is true, so the button cannot be tapped again until the flag
        // is cleared.
        SecondaryButton(stringResource(R.string.bilan_pdf), { pdf(true) }, enabled = !pdfEnCours.value)
    }
    // The dialog exists only while state.recap is not null, so clearing the recap removes it.
    state.recap?.let { recap ->
        val onFermer = { vm.state.update { it.copy(recap = null) } }
        // Four labels, one for each level from 0 to 3, in that order.
        val niveaux = (0..3).map { niveauLabel(it) }
        Dialog(onFermer) {
            Surface(shape = RoundedCornerShape(24.dp), color = AppColors.dialogBg) {
                // The first action clears the recap and then closes the whole check-in. The second
                // only clears the recap, leaving the check-in open, as dismissing the dialog does.
                WeightDetailsContent({ onFermer(); showBilan.value = false }, onFermer, recap, niveaux)
            }
        }
    }
}
