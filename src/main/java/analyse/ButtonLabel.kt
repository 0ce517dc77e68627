package analyse

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.zalvevex.deboh.R
import app.inscription.LoginModel
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.AppTextStyles

class ButtonLabel(val item: LoginModel, val enabled: Boolean) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // When enabled, the label fills the template with the login's username, never its
        // password; otherwise it shows a login prompt.
        val text: String = if (enabled) {
            stringResource(R.string.connect_template, item.username)
        } else {
            stringResource(R.string.login_required)
        }
        Text(
            text,
            textAlign = TextAlign.Center,
            style = AppTextStyles.caption.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}
