/*
 * Renders one of two fixed button bodies chosen by an integer kind. Each body is a 15 dp drawable
 * icon, a 6 dp gap and a semibold label read from string resources. The companion holds one shared
 * instance per kind.
 */
package analyse

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import app.ui.FormComponents
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTextStyles

class ButtonContent(val kind: Int) {

    // Button row content: an icon, a spacer and a styled label.
    @Composable
    operator fun invoke(scope: RowScope) {
        // Only kind 0 takes the first branch; every other value, including negatives, shows the
        // second icon and label.
        when (kind) {
            0 -> {
                FormComponents.DrawableIcon(2131165359, null, Modifier.size(15.dp))
                Spacer(Modifier.width(6.dp))
                Text(stringResource(2131689507), style = AppTextStyles.baseStyle.copy(fontWeight = FontWeight.SemiBold))
            }
            else -> {
                FormComponents.DrawableIcon(2131165322, null, Modifier.size(15.dp))
                Spacer(Modifier.width(6.dp))
                Text(stringResource(2131689501), style = AppTextStyles.baseStyle.copy(fontWeight = FontWeight.SemiBold))
            }
        }
    }

    companion object {
        /**
         * PrimaryInstance uses kind 0 and SecondaryInstance uses kind 1, so the two render
         * different branches.
         */
        val PrimaryInstance = ButtonContent(0)
        val SecondaryInstance = ButtonContent(1)
    }
}
