/*
 * Renders one of three section layouts chosen by mode. Modes 0 and 1 draw a header row of icon and
 * label, then run payload as the section body. Mode 0 casts payload to a plain composable lambda
 * and mode 1 to a ColumnScope receiver lambda. Any other mode instead builds a summary row whose
 * caption depends on index. Because payload is cast without checks, the caller must pass the
 * lambda type that matches the mode, or composition fails.
 */
package app.bilan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AppIcon
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R

/**
 * Modes 0 and 1 show an icon and a title above [payload] content;
 * any other mode shows a summary row where [index] is a count and [payload] a second text.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SectionComposable(mode: Int, payload: Any?, index: Int, label: String?) {
    when (mode) {
        0 -> {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Here index fills the same AppIcon argument that the summary row fills with
                    // R.drawable.ic_chevron_right, while in the summary mode index is a count.
                    AppIcon(index, null, Modifier.size(20.dp), AppColors.Primary)
                    Text(
                        text = label ?: "",
                        modifier = Modifier.padding(start = 8.dp),
                        color = AppColors.TextPrimary,
                        style = AppTextStyles.Title
                    )
                }
                (payload as @Composable () -> Unit)()
            }
        }
        // Mode 1 differs from mode 0 in four ways: wider 16 dp spacing, an 8 dp gap set on the row
        // instead of padding on the text, a 17 sp title, and a body that receives this
        // ColumnScope.
        1 -> {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppIcon(index, null, Modifier.size(20.dp), AppColors.Primary)
                    Text(
                        text = label ?: "",
                        color = AppColors.TextPrimary,
                        style = AppTextStyles.Title.copy(fontSize = 17.sp)
                    )
                }
                (payload as @Composable ColumnScope.() -> Unit)(this)
            }
        }
        else -> {
            Row(
                Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIcon(2131165309, null, Modifier.size(22.dp), AppColors.Primary)
                // weight(1f) gives this column all the width left after the two icons, which
                // pushes the chevron to the end of the row.
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(2131689707),
                        color = AppColors.TextPrimary,
                        style = AppTextStyles.Title.copy(fontSize = 16.sp)
                    )
                    // The caption is chosen by count. A count of 0 uses a fixed string and 1
                    // formats only the label. Any other value, including negatives, formats the
                    // count, label and payload text together. A null label or payload is shown as
                    // an empty string.
                    Text(text = when (index) {
                        0 -> stringResource(2131689710)
                        1 -> stringResource(2131689709, label ?: "")
                        else -> stringResource(2131689708, index, label ?: "", (payload as String?) ?: "")
                    }, color = AppColors.TextSecondary, style = AppTextStyles.Caption)
                }
                // The chevron is rotated 90 degrees counterclockwise from its drawable's
                // orientation.
                AppIcon(
                    R.drawable.ic_chevron_right,
                    null,
                    Modifier.size(18.dp).rotate(-90f),
                    AppColors.TextSecondary
                )
            }
        }
    }
}
