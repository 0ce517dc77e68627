/*
 * Draws the inner content of one of the two buttons in the profile form, picking icon, label and
 * their order from kind and the shared ProfileUiState. Kind 0 draws an add icon and then a
 * register or add-dose label, both in the primary color. Any other kind shows either a replay icon
 * with a status label at the last progress step, or a save label followed by a save icon.
 * FormContent calls it inside each button's content lambda and passes that button's RowScope.
 */
package app.inscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvevex.deboh.R
import app.ui.components.AppIcon
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles

/** Button content: kind 0 for the text button, any other kind for the main button. */
class ActionButtonContent(
    val state: ProfileUiState,
    val kind: Int,
) {
    /**
     * Takes the button's RowScope so callers can pass `this` from a button content lambda; each
     * branch emits its children in that row, left to right.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        when (kind) {
            0 -> {
                val tint = AppColors.primary
                AppIcon(
                    iconRes = R.drawable.ic_add,
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    tint = tint,
                )
                Spacer(Modifier.width(6.dp))
                // The label follows step: step 0 shows the register text and any later step shows
                // the add-dose text, so the button reads differently once the first step is
                // passed.
                Text(
                    text = if (state.step == 0) stringResource(R.string.profile_register)
                    else stringResource(R.string.add_dose),
                    style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                    color = tint,
                )
                return
            }
            else -> {
                // The last progress step offers a restart instead of saving.
                if (state.step == progressSteps.lastIndex) {
                    AppIcon(
                        iconRes = R.drawable.ic_replay,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                    )
                    Spacer(Modifier.width(6.dp))
                    // isLocked picks the status text: locked shows the clinical reservation label,
                    // unlocked shows the wait-for-next-injection label.
                    val label = if (state.isLocked) R.string.clinical_reservation
                    else R.string.wait_for_next_injection
                    Text(
                        text = stringResource(label),
                        style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                    )
                } else {
                    // Before the last step the text comes first and the icon second, the reverse
                    // of the restart branch.
                    Text(
                        text = stringResource(R.string.save_injection),
                        style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                    )
                    Spacer(Modifier.width(6.dp))
                    AppIcon(
                        iconRes = R.drawable.ic_save,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                    )
                }
                return
            }
        }
    }
}
