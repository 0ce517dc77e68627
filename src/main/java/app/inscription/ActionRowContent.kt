/*
 * Fills a FlowRow with a muted prompt followed by an accent-colored link that runs onClick, so the
 * link wraps to a new line when the row runs out of width. Kind 0 pairs the no-account prompt with
 * the start-account link, and any other kind pairs the already-have-account prompt with the
 * sign-in link.
 */
package app.inscription

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zalvevex.deboh.R
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles

/** FlowRow of a prompt text followed by a clickable link text; kind picks the pair. */
@OptIn(ExperimentalLayoutApi::class)
class ActionRowContent(
    val onClick: () -> Unit,
    val kind: Int,
) {
    /**
     * Takes the FlowRow's scope so callers can pass the row's receiver.
     */
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        when (kind) {
            0 -> {
                Text(
                    text = stringResource(R.string.profile_no_account),
                    style = AppTextStyles.body,
                    color = AppColors.textSecondary,
                )
                // Only the link text carries the click handler, so a tap on the prompt beside it
                // does nothing.
                Text(
                    text = stringResource(R.string.profile_start_account),
                    modifier = Modifier.clickable(onClick = onClick),
                    style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                    color = AppColors.accent,
                )
                return
            }
            else -> {
                Text(
                    text = stringResource(R.string.already_account),
                    style = AppTextStyles.body,
                    color = AppColors.textSecondary,
                )
                // Same layout and styling as kind 0; only the two string resources change.
                Text(
                    text = stringResource(R.string.sign_in),
                    modifier = Modifier.clickable(onClick = onClick),
                    style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                    color = AppColors.accent,
                )
                return
            }
        }
    }
}
