/*
 * Draws the calorie card's fallback content: a faded chart icon above a centered caption that
 * gives the failure description. It reads no state, so the caller decides when to show it.
 */
package app.recap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import app.ui.FormComponents

@Composable
fun CalorieCardContent() {
    // The column never gets narrower than 220dp. It has 32dp of padding on every side, and its
    // items sit 12dp apart, centered horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .widthIn(min = 220.dp)
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is 40dp and uses the muted color at 40% alpha. This keeps it fainter than the
        // caption below, which uses the full muted color.
        FormComponents.icon(
            R.drawable.ic_chart_fire,
            null,
            Modifier.size(40.dp),
            AppColors.muted.copy(alpha = 0.4f),
        )
        Text(
            stringResource(R.string.calories_failed_description),
            color = AppColors.muted,
            textAlign = TextAlign.Center,
            style = AppTextStyles.caption,
        )
    }
}
