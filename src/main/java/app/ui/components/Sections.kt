package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles

/** Title of a section, with an optional leading icon. */
@Composable
fun SectionTitle(text: String, iconRes: Int? = null) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (iconRes != null) {
            AppIcon(iconRes, null, Modifier.size(18.dp), AppColors.accent)
        }
        Text(text, color = AppColors.textPrimary, style = AppTextStyles.sectionTitle)
    }
}

/** A thin line between two parts of a screen. */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier, color = AppColors.divider)
}

/** An error message. */
@Composable
fun ErrorText(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = AppColors.error, style = AppTextStyles.body)
}

/** A box that sets a hint apart from the fields around it. */
@Composable
fun HintBox(content: @Composable () -> Unit) {
    Box(
        Modifier.fillMaxWidth()
            .background(AppColors.surfaceTint, RoundedCornerShape(12.dp))
            .padding(12.dp),
    ) {
        content()
    }
}

/** One segment of a row of choices; [divider] draws a line before it. */
@Composable
fun RowScope.SegmentOption(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean,
    divider: Boolean,
) {
    if (divider) {
        VerticalDivider(Modifier.height(20.dp).align(Alignment.CenterVertically), color = AppColors.divider)
    }
    Text(
        text = label,
        modifier = Modifier.weight(1f)
            .background(if (selected) AppColors.accent else AppColors.chip, RoundedCornerShape(10.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 8.dp),
        color = if (selected) AppColors.onAccent else AppColors.textPrimary,
        textAlign = TextAlign.Center,
        style = AppTextStyles.caption.copy(fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal),
    )
}

/** A label and its value, side by side in a rounded chip. */
@Composable
fun InfoChip(label: String, value: String) {
    Row(
        Modifier.background(AppColors.chip, RoundedCornerShape(50))
            .padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        Text(label, color = AppColors.textSecondary, style = AppTextStyles.caption)
        Text(value, color = AppColors.textPrimary, style = AppTextStyles.caption.copy(fontWeight = FontWeight.SemiBold))
    }
}

/** An icon and a short text in a rounded chip. */
@Composable
fun InfoChip(iconRes: Int, text: String) {
    Row(
        Modifier.background(AppColors.chip, RoundedCornerShape(50))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(iconRes, null, Modifier.size(14.dp), AppColors.textSecondary)
        Text(text, color = AppColors.textSecondary, style = AppTextStyles.caption)
    }
}
