/*
 * Draws the profile's account card from one ProfilUiState snapshot and sends every user action out
 * through the callbacks given at construction, keeping no state of its own. The bordered column
 * shows the email line and a toggle button. The password fields and the apply button appear only
 * once a new state arrives with mdpOuvert set, because the toggle only reports through
 * onTogglePassword. Field edits go out the same way and show up only when the caller passes back a
 * state holding them. Below the card, a pair of back and reset buttons, a data-management heading,
 * a divider and a second reset button go straight into the caller's column.
 */
package app.profile

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.components.AppIcon
import com.zalvevex.deboh.R
import app.ui.theme.AppColors.success as SuccessColor
import app.ui.theme.AppColors.error as ErrorColor
import app.ui.theme.AppColors.errorContainer as ErrorContainerColor
import app.ui.components.SectionButton

/**
 * The two field-change callbacks receive the field's full text. Every other callback takes no
 * arguments and is passed straight to a button's onClick.
 */
internal class CarteSection(
    private val onResetData: () -> Unit,
    private val onTogglePassword: () -> Unit,
    private val state: ProfilUiState,
    private val onCurrentPasswordChange: (String) -> Unit,
    private val onNewPasswordChange: (String) -> Unit,
    private val onConfirm: () -> Unit,
    private val onBack: () -> Unit,
    private val onReset: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Only this column has the 1 dp border with 12 dp corners and the 14 dp inner padding, and
        // it spaces its children 12 dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, AppColors.Border, RoundedCornerShape(12.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIcon(R.drawable.ic_user, null, Modifier.size(16.dp), AppColors.Accent)
                // The string resource takes the form's email as its only format argument.
                Text(
                    stringResource(R.string.pf_carte_animal, state.form.email),
                    color = AppColors.TextPrimary,
                    style = AppTextStyles.Body
                )
            }
            SectionButton(stringResource(R.string.pf_modifier_infos_perso), onClick = onTogglePassword)
            // The fields appear only while mdpOuvert is true, and they show the draft values
            // rather than form.
            if (state.mdpOuvert) {
                val currentPassword = state.currentPassword
                // The field shows state's value, not local memory, so a keystroke stays only if
                // the callback leads to a new state holding the updated text.
                LabeledField(stringResource(R.string.form_prenom), currentPassword, onCurrentPasswordChange)
                val newPassword = state.newPassword
                LabeledField(stringResource(R.string.form_email), newPassword, onNewPasswordChange)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Apply is enabled only when the current entry is non-empty and the new one
                    // has at least six characters. For example, "" with "abcdef" and "x" with
                    // "abcde" stay disabled, while "x" with "abcdef" enables it.
                    val enabled = currentPassword.isNotEmpty() && newPassword.length >= 6
                    Button(
                        onClick = onConfirm,
                        modifier = Modifier.height(38.dp),
                        enabled = enabled,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppColors.Primary,
                            contentColor = AppColors.OnPrimary
                        )
                    ) {
                        Text(stringResource(R.string.profil_appliquer))
                    }
                    // mdpMessage pairs a success flag with a message. Null hides the line, true
                    // colours it SuccessColor and false ErrorColor.
                    val resultat = state.mdpMessage
                    if (resultat != null) {
                        val succes = resultat.first
                        Text(
                            resultat.second,
                            color = if (succes) SuccessColor else ErrorColor,
                            style = AppTextStyles.Body
                        )
                    }
                }
            }
        }
        // This row and everything after it sit outside the bordered column, in the caller's column
        // scope.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each button sits in a Box with weight 1f, so the two split the row's width equally
            // after the 12 dp gap.
            Box(Modifier.weight(1f)) {
                SectionButton(
                    stringResource(2131689949),
                    iconRes = 2131165332,
                    onClick = onBack
                )
            }
            Box(Modifier.weight(1f)) {
                SectionButton(
                    "R\u00e9initialiser",
                    iconRes = R.drawable.ic_info,
                    contentColor = ErrorColor,
                    containerColor = ErrorContainerColor,
                    onClick = onReset
                )
            }
        }
        // Accent-coloured label text plus the divider below set the data-management reset apart
        // from the buttons above.
        Text(
            stringResource(R.string.profil_gestion_donnees),
            color = AppColors.Accent,
            style = AppTextStyles.Label
        )
        HorizontalDivider(color = AppColors.Border)
        // This reset calls onResetData, while the one in the row above calls onReset.
        SectionButton(
            stringResource(R.string.reinitialiser),
            iconRes = R.drawable.ic_info,
            contentColor = ErrorColor,
            containerColor = ErrorContainerColor,
            onClick = onResetData
        )
    }
}
