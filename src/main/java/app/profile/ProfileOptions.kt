package app.profile

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.ui.components.InfoChip

/** The profile's options as chips (ProfileOptionsSection): sport level and equipment, and the manual targets when set. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.ProfileOptions(state: ProfilUiState, form: ProfilForm) {
    InfoChip("Sport : ", form.sportNiveau)
    if (form.sportMateriel.isNotBlank()) InfoChip("Matériel : ", form.sportMateriel)
    form.kcalOverride?.let { InfoChip("Objectif : ", "$it kcal") }
    form.protOverride?.let { InfoChip("Protéines : ", "$it g") }
}
