/*
 * Emits the inside of a button into the caller's row, picking the content from two constructor
 * flags read at each composition. With kind 0, a selected label gets a 16 dp check icon and an 8
 * dp gap before semi-bold body text, while an unselected one is the text alone. Any other kind
 * always starts with a 15 dp back icon and a 6 dp gap, and selected only swaps which label string
 * follows.
 */
package app.profile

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
import app.ui.theme.AppTextStyles
import app.ui.components.AppIcon
import com.zalvevex.deboh.R

// Contenu d'un bouton : kind choisit l'une des deux variantes.
internal class ActionButtonLabel(
    private val kind: Int,
    private val selected: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Every kind other than 0 (1, 2, -1 or anything else) falls to the else branch, so only
        // kind 0 can show the check icon.
        when (kind) {
            0 -> if (selected) {
                AppIcon(R.drawable.ic_check, null, Modifier.size(16.dp))
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(2131689958),
                    style = AppTextStyles.Body.copy(fontWeight = FontWeight.SemiBold)
                )
            } else {
                Text(
                    stringResource(2131689959),
                    style = AppTextStyles.Body.copy(fontWeight = FontWeight.SemiBold)
                )
            }
            else -> {
                // In this variant the icon and gap never change, so toggling selected only changes
                // the label text and its width.
                AppIcon(R.drawable.ic_back, null, Modifier.size(15.dp))
                Spacer(Modifier.width(6.dp))
                val label = if (selected) {
                    stringResource(2131690049)
                } else {
                    stringResource(2131690034)
                }
                Text(
                    label,
                    style = AppTextStyles.Label.copy(fontWeight = FontWeight.SemiBold)
                )
            }
        }
    }
}
