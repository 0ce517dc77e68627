/*
 * Draws one session card. At the top are the category and title beside a round toggle. Below them
 * are a wrapping row of summary chips, one row per exercise and a full-width action button. The
 * single highlighted flag sets the done look in every part: the card background, the filled check
 * circle, muted struck-through exercise names and an outlined transparent button. The card keeps
 * no state. Clicks go out through the two callbacks, so the caller must change highlighted for the
 * look to update.
 */
package app.sport

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.profile.ActionButtonLabel
import app.ui.components.AppIcon as DrawableIcon
import com.zalvevex.deboh.data.Seance
import java.util.Locale
import app.ui.theme.AppColors.selectedBackground as doneCardColor
import app.ui.theme.AppColors.border as checkBorderColor

/**
 * The opt-in is needed because FlowRow belongs to the experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SeanceScreenContent(
    highlighted: Boolean,
    seance: Seance,
    onButtonClick: () -> Unit,
    onCardClick: () -> Unit,
    accentColor: Color,
    textColor: Color,
) {
    // When highlighted, the card background is AppColors.selectedBackground, imported under the
    // name doneCardColor.
    val cardColor = if (highlighted) doneCardColor else AppColors.surface
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(cardColor)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this text column all width left after the fixed 32dp circle, so a
            // long title wraps instead of pushing the circle out of the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // Locale.ROOT keeps the uppercased category the same whatever the device language
                // is.
                Text(
                    text = seance.categorie.uppercase(Locale.ROOT),
                    color = AppColors.textMuted,
                    style = AppTextStyles.label.copy(
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.8.sp
                    )
                )
                Text(
                    text = seance.titre,
                    modifier = Modifier.padding(top = 2.dp),
                    color = AppColors.textPrimary,
                    style = AppTextStyles.title.copy(fontSize = 16.sp)
                )
            }
            // Round check mark toggling the done state
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(if (highlighted) AppColors.accent else Color.Transparent, CircleShape)
                    .border(2.dp, if (highlighted) AppColors.accent else checkBorderColor, CircleShape)
                    .clickable(onClick = onCardClick),
                contentAlignment = Alignment.Center
            ) {
                // The icon is drawn only when highlighted. Otherwise the circle shows just its 2dp
                // outline in the border colour. Only this 32dp circle calls onCardClick, not the
                // whole card.
                if (highlighted) {
                    DrawableIcon(
                        2131165310,
                        null,
                        Modifier.size(16.dp),
                        Color.White
                    )
                }
            }
        }
        // Chips that don't fit on one line wrap to the next, with 6dp between lines.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // SeanceSummaryRow extends FlowRowScope, so it can only be called inside a FlowRow
            // like this one.
            SeanceSummaryRow(accentColor, seance, textColor)
        }
        // Each exercise gets one row. An empty list simply adds no rows.
        for (exercice in seance.exercices) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name takes the leftover width, so the detail text keeps its own width at the
                // right end of the row.
                Text(
                    text = exercice.nom,
                    modifier = Modifier.weight(1f),
                    color = if (highlighted) AppColors.textMuted else AppColors.textPrimary,
                    style = AppTextStyles.body.copy(
                        textDecoration = if (highlighted) TextDecoration.LineThrough else TextDecoration.None
                    )
                )
                Text(
                    text = exercice.detail,
                    color = AppColors.textMuted,
                    style = AppTextStyles.label
                )
            }
        }
        // Highlighted, the button is transparent with a 1dp outline. Otherwise it is filled and
        // has no border.
        Button(
            onClick = onButtonClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (highlighted) Color.Transparent else AppColors.buttonContainer,
                contentColor = if (highlighted) AppColors.textPrimary else AppColors.onButtonContainer
            ),
            border = if (highlighted) BorderStroke(1.dp, AppColors.outline) else null
        ) {
            // ActionButtonLabel returns a RowScope lambda. It is called right away with this
            // button's row scope as receiver.
            ActionButtonLabel(0, highlighted)(this)
        }
    }
}
