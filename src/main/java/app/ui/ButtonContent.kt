/*
 * Draws the inside of a button row: an optional icon resource and a text label, laid out one of
 * two ways picked by an integer variant. The class holds its inputs and is called like a
 * composable function, taking the row scope.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.AppIcon
import app.ui.theme.AppTextStyles

class ButtonContent(
    private val icon: Int?,
    private val text: String,
    private val variant: Int
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Variants 0 and 1 share the larger layout; any other value, negative ones included, takes
        // the compact branch.
        if (variant == 0 || variant == 1) {
            // Optional icon followed by the label, padded when an icon is shown
            if (icon != null) {
                AppIcon(icon, null, Modifier.size(16.dp))
            }
            // The 8dp start padding stands in for a spacer, so with no icon the label sits flush
            // at the row start.
            Text(text, Modifier.padding(start = if (icon != null) 8.dp else 0.dp), style = AppTextStyles.buttonLabel.copy(fontWeight = FontWeight.SemiBold))
        } else {
            // Compact: small icon, spacer and a single centered line of text
            if (icon != null) {
                AppIcon(icon, null, Modifier.size(14.dp))
                Spacer(Modifier.width(6.dp))
            }
            Text(text, textAlign = TextAlign.Center, maxLines = 1, style = AppTextStyles.compactButtonLabel.copy(fontWeight = FontWeight.SemiBold))
        }
    }
}
