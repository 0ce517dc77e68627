/*
 * Builds a card for one login: a header with an icon and a title, one row for each entry in the
 * login's errors, a full-width button and an optional centred subtitle. The class is itself a
 * composable function value, so a caller constructs it with the data and the click handler and
 * then invokes it during composition. The button's label is delegated to ButtonLabel, which gets
 * the same login and enabled flag and picks between a username-filled prompt and a login-required
 * message.
 */
package analyse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvevex.deboh.R
import app.inscription.LoginModel
import app.ui.components.AppIcon as Icon
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.theme.AppColors as AnalyseColors

class ActionRow(
    val item: LoginModel,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val subtitle: String?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(R.drawable.term, null, Modifier.size(16.dp), AnalyseColors.highlight)
                Text(
                    stringResource(R.string.remove_background),
                    color = AppColors.textPrimary,
                    style = AppTextStyles.title.copy(fontSize = 16.sp),
                )
            }
            // An empty errors list renders no rows, which leaves the header directly above the
            // button.
            for (e in item.errors) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Icon(R.drawable.wrong, null, Modifier.size(14.dp), AppColors.accent)
                    Text(e, color = AppColors.textPrimary, style = AppTextStyles.body)
                }
            }
            // The disabled colours repeat the enabled ones, so a disabled button looks the same.
            // Only the label text from ButtonLabel and the ignored clicks show the state. The
            // button's RowScope is passed straight to ButtonLabel.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth().height(42.dp),
                enabled = enabled,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.buttonContainer,
                    contentColor = AppColors.buttonContent,
                    disabledContainerColor = AppColors.buttonContainer,
                    disabledContentColor = AppColors.buttonContent,
                ),
                content = { ButtonLabel(item, enabled)(this) },
            )
            // A null subtitle leaves the text out entirely rather than reserving empty space for
            // it.
            if (subtitle != null) {
                Text(
                    subtitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = AnalyseColors.warning,
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.caption,
                )
            }
        }
    }
}
