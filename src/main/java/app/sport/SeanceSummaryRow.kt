/*
 * Adds a session's summary items to the caller's FlowRow. These are a round badge with the
 * session's badge text, an info chip, and a calorie chip that appears only for a positive value.
 * Each item is a separate child, so the FlowRow can wrap between them.
 */
package app.sport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.data.Seance
import app.ui.components.InfoChip

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.SeanceSummaryRow(
    accentColor: Color,
    seance: Seance,
    textColor: Color
) {
    Box(
        modifier = Modifier
            .background(accentColor, CircleShape)
            .padding(horizontal = 10.dp, vertical = 3.dp)
    ) {
        Text(
            text = seance.badge,
            color = textColor,
            style = AppTextStyles.label.copy(fontWeight = FontWeight.Bold)
        )
    }
    // This chip is always shown, whatever seance.infos holds.
    InfoChip(2131165314, seance.infos)
    val calories = seance.calories
    // Zero or negative calories leave the chip out. For example, 350 becomes "350 kcal".
    if (calories > 0) {
        InfoChip(2131165319, "$calories kcal")
    }
}
