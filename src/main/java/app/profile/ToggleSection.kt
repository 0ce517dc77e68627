/*
 * Shows a reminder card with a mail toggle and a button that turns reminders on. The mail flag
 * lives in a MutableState owned by the caller. Both the row click and the switch write that flag,
 * and the button reads it only when clicked, sending ScheduleReminders through onAction. Once
 * alertsActive is true, the button shows its active label and is disabled.
 */
package app.profile

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalvevex.deboh.R
import app.components.PrimaryButton
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.components.AppCard as CarteSection

@Composable
fun ToggleSection(
    alertsActive: Boolean,
    onAction: (ProfilForm.ScheduleReminders) -> Unit,
    mailEnabled: MutableState<Boolean>
) {
    CarteSection {
        Text(
            text  = stringResource(2131690017),
            color = AppColors.textSecondary, style = AppTextStyles.caption
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp)
                .border(1.dp, AppColors.border, RoundedCornerShape(12.dp))
                .clickable { mailEnabled.value = !mailEnabled.value }
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text  = stringResource(R.string.msg_auto_notificatin),
                    color = AppColors.textPrimary, style = AppTextStyles.title
                )
                Text(
                    text  = stringResource(R.string.msg_mail_notification),
                    color = AppColors.textSecondary, style = AppTextStyles.caption
                )
            }
            Switch(
                checked = mailEnabled.value,
                onCheckedChange = { enabled -> mailEnabled.value = enabled },
                colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = AppColors.accent)
            )
        }

        PrimaryButton(
            text     = if (alertsActive) stringResource(R.string.label_reminders_active) else stringResource(R.string.label_enable_alerts),
            onClick  = { onAction(ProfilForm.ScheduleReminders(mailEnabled.value)) },
            modifier = Modifier.padding(top = 12.dp),
            iconRes  = R.drawable.check_24px,
            enabled  = !alertsActive
        )
    }
}
