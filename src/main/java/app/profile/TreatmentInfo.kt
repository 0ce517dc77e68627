package app.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.coach.EntrySource
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R

/** What the schedule section's hints show, taken from the profile state. */
data class TreatmentInfo(
    val currentDose: String,
    val perdus: String,
    val reste: String,
    val semainesRestantes: Int,
    val palierTexte: String,
) {
    constructor(state: ProfilUiState) : this(state.doseAuto, state.perdus, state.reste, state.semainesRestantes, state.palierTexte)
}

/** Weight lost, weight left to the goal and the weeks that should take. */
@Composable
fun GoalHint(info: TreatmentInfo) {
    Text(
        "Perdus : ${info.perdus} kg · reste ${info.reste} kg · environ ${info.semainesRestantes} semaine(s)",
        color = AppColors.textPrimary, style = AppTextStyles.caption,
    )
}

/** The dose in use, where it comes from, and the next step. */
@Composable
fun DoseHint(info: TreatmentInfo, state: ProfilUiState) {
    val origine = when (state.origineDose) {
        EntrySource.MEDECIN -> "ordonnance"
        EntrySource.MANUEL -> "choix manuel"
        EntrySource.PROTOCOLE -> "protocole"
    }
    Column {
        Text("Dose appliquée : ${state.doseAppliquee} ($origine)", color = AppColors.textPrimary, style = AppTextStyles.caption)
        Text(info.palierTexte, color = AppColors.textSecondary, style = AppTextStyles.caption)
    }
}

/** The label of the account-deletion password field (app/bilan/ScreenContent.kt PasswordSection). */
val PasswordFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.password_title)) }
