package app.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bilan.MacroBreakdown
import app.core.AppContainer
import app.legal.ScreenLambda
import app.legal.choiceMenuItems
import app.recap.CalorieCardContent
import app.recap.CalorieViewModel
import app.recap.Macro
import app.recap.MacroValueText
import app.recap.RecapContent
import app.ui.bridge.ActionFunctionAdapter
import app.ui.components.AppCard
import app.ui.theme.AppColors
import com.zalvevex.deboh.R
import com.zalvevex.deboh.network.RecapCaloriesDto

/**
 * The calorie recap (Destination.CALORIES): the activity level, the week's bars and summary, the
 * day's targets, the day's macros and meals, or the failure card. A new view model on each visit,
 * so the recap is fetched again.
 */
@Composable
fun CaloriesSection(container: AppContainer) {
    val vm = viewModel(sectionOwner()) { CalorieViewModel(container.store, container.client) }
    val state by vm.stateFlow.collectAsState()
    val definirActivite = remember(vm) { ActionFunctionAdapter(vm) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        ActivityLevelChoice(state.activity) { definirActivite(it) }
        // A failed fetch keeps the last recap shown under its failure card.
        if (state.recapFailed) AppCard(Modifier.fillMaxWidth()) { CalorieCardContent() }
        val recap = state.recap
        if (recap == null) {
            if (!state.recapFailed) CircularProgressIndicator(color = AppColors.Primary)
        } else {
            val target = recap.targets.kcal
            AppCard(Modifier.fillMaxWidth()) {
                // The target line and the bars share one scale, whose top is the highest of them.
                val top = maxOf(target, recap.jours.maxOfOrNull { it.kcal } ?: 0, 1)
                RecapContent(recap, target > 0, target, top)()
            }
            AppCard(Modifier.fillMaxWidth()) {
                Row {
                    Box(Modifier.weight(1f)) { MacroValueText(target, stringResource(R.string.dashboard_objectif), true)() }
                    Box(Modifier.weight(1f)) { MacroValueText(recap.targets.maintenance, stringResource(R.string.calories_entretien), false)() }
                }
            }
            AppCard(Modifier.fillMaxWidth()) { MacroBreakdown(macros(recap), state) }
            // The day's meals as the server lists them (case 1 of the screen lambdas).
            AppCard(Modifier.fillMaxWidth()) { ScreenLambda(1, recap)(currentComposer, 0) }
        }
    }
}

/** The activity level the maintenance is computed with; a pick from its menu goes to [onSelect] (bridge kind 14). */
@Composable
private fun ActivityLevelChoice(activity: String, onSelect: (String) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded.value = true }) {
            Text(stringResource(R.string.calories_niveau_activite, activity))
        }
        DropdownMenu(expanded.value, { expanded.value = false }, content = choiceMenuItems(onSelect, expanded))
    }
}

/**
 * The day's macros as the server counts them: the protein eaten, its share of the day's energy
 * (4 kcal a gram), and the day's protein target as its badge.
 */
@Composable
private fun macros(recap: RecapCaloriesDto): List<Macro> = listOf(
    Macro(
        R.drawable.ic_protein,
        stringResource(R.string.analyse_proteines),
        recap.jour.prot,
        if (recap.jour.kcal > 0) recap.jour.prot * 4 * 100 / recap.jour.kcal else 0,
        AppColors.accent,
        "${stringResource(R.string.dashboard_objectif)} ${recap.targets.proteines} g",
    ),
)
