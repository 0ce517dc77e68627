/*
 * Holds shared composable content lambdas for the profile screen's buttons and one settings
 * section. Each button lambda has a RowScope receiver, so it can be passed as a Material button's
 * content slot, and shows a single string resource. Some use the accent color, and some use the
 * semibold small body style. The section lambda has a ColumnScope receiver and lays out a bordered
 * row with a footnote below it. Being vals on an object, the lambdas are built once and shared by
 * every caller, and none of them holds state.
 */
package app.profile

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R

internal object ScreenComposables {

    val retryButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.credential_error_retry))
    }

    /** Bordered row with a title, an explanation and a disabled switch, followed by a footnote. */
    val carteSectionContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, AppColors.border, RoundedCornerShape(12.dp))
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width left after the switch and the 12dp
            // gap, so long text wraps instead of pushing the switch out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.carte_section_title),
                    color = AppColors.textPrimary,
                    style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                )
                // The 2dp top padding separates the subtitle from the semibold title above it.
                Text(
                    stringResource(R.string.carte_section_subtitle),
                    modifier = Modifier.padding(top = 2.dp),
                    color = AppColors.textSecondary,
                    style = AppTextStyles.bodySmall,
                )
            }
            // Checked is fixed to false and enabled to false, with a no-op callback, so the switch
            // only displays the off state. The custom colors therefore cover just the disabled,
            // unchecked look.
            Switch(
                checked = false,
                onCheckedChange = {},
                enabled = false,
                colors = SwitchDefaults.colors(
                    disabledUncheckedThumbColor = Color.White,
                    disabledUncheckedTrackColor = AppColors.track,
                ),
            )
        }
        Text(
            stringResource(R.string.carte_section_footer),
            color = AppColors.textSecondary,
            style = AppTextStyles.bodySmall,
        )
    }

    /**
     * Uses the popup_title_edit_register string in the same semibold small style as
     * cancelButtonContent, so the two buttons of a pair match.
     */
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.popup_title_edit_register),
            style = AppTextStyles.bodySmall.copy(fontWeight = FontWeight.SemiBold),
        )
    }

    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.credential_error_cancel),
            style = AppTextStyles.bodySmall.copy(fontWeight = FontWeight.SemiBold),
        )
    }

    /**
     * Shows the same string as cancelButtonContent, but in the accent color with the default text
     * style.
     */
    val linkButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.credential_error_cancel), color = AppColors.accent)
    }

    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.credential_error_dismiss), color = AppColors.accent)
    }

    /**
     * Renders exactly what dismissButtonContent renders: the dismiss string in the accent color.
     */
    val confirmLinkButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.credential_error_dismiss), color = AppColors.accent)
    }

    val dismissLinkButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.credential_error_dismiss), color = AppColors.accent)
    }

    /**
     * No color or style is set, so the text takes whatever the enclosing button provides.
     */
    val forgotPasswordButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.password_forgot))
    }

    val fallbackLinkButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.credential_error_dismiss), color = AppColors.accent)
    }
}
