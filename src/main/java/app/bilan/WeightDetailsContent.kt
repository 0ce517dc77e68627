/*
 * Shows a recap card for a RecapBilan: a round icon, a title, three lines of weight, injection and
 * effects, then a primary and a secondary button wired to the two callbacks. Each line falls back
 * to a fixed string when its data is absent. Effects become text through IndexedLabelFunction in
 * mode 0, so items supplies the level names, looked up by each effect's level.
 */
package app.bilan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.AppIcon
import app.components.PrimaryButton
import app.components.SecondaryButton
import app.hermes.formatDate
import app.dashboard.formatWeight
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R

@Composable
fun WeightDetailsContent(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    details: RecapBilan,
    items: List<String>
) {
    Column(
        Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clipping to CircleShape before the background makes the rectangular fill show as a 56 dp
        // circle.
        Box(
            Modifier.size(56.dp).clip(CircleShape).background(AppColors.Primary, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            AppIcon(R.drawable.ic_info, null, Modifier.size(28.dp), Color.White)
        }
        Text(stringResource(2131689553), color = AppColors.TextPrimary, style = AppTextStyles.Title)
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(AppColors.CardBackground, RectangleShape)
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // A null weight shows a fallback string instead of a number; otherwise the
            // formatWeight output gets a kg suffix.
            val weightText = details.weight?.let { formatWeight(it) + " kg" } ?: stringResource(2131689552)
            Text(
                text = stringResource(2131689551, weightText),
                color = AppColors.TextPrimary,
                style = AppTextStyles.Body
            )
            // The injection line has three cases. A dated injection wins; when there is no date,
            // injectionRemaining picks one of two fallback strings.
            val injectionText = details.injection?.let { stringResource(2131689547, formatDate(it)) }
                ?: if (details.injectionRemaining) stringResource(2131689548) else stringResource(2131689549)
            Text(
                text = stringResource(2131689550, injectionText),
                color = AppColors.TextPrimary,
                style = AppTextStyles.Body
            )
            // An empty effects list shows a fallback string, and the label function is not built.
            val effectsText = if (details.effects.isEmpty()) {
                stringResource(2131689554)
            } else {
                // remember keyed on items rebuilds the formatter only when the level-name list
                // changes, not on every recomposition.
                val labelFor = remember(items) { IndexedLabelFunction(0, items) }
                // The cast holds because mode 0 of IndexedLabelFunction returns a String. Each
                // effect must be a Pair of a String and a Number, or the cast in invoke throws.
                // For example, ("Nausea", 1) becomes "Nausea (" + items[1] + ")", and the results
                // are joined with commas.
                @Suppress("UNCHECKED_CAST")
                details.effects.joinToString(", ", transform = labelFor as (Any?) -> CharSequence)
            }
            Text(
                text = stringResource(2131689555, effectsText),
                color = AppColors.TextPrimary,
                style = AppTextStyles.Body
            )
        }
        // The buttons only forward taps to the callbacks; the card itself keeps no state.
        PrimaryButton(stringResource(2131689566), onFirstAction, iconRes = R.drawable.ic_check)
        SecondaryButton(stringResource(2131689573), onSecondAction)
    }
}
