/*
 * Stores a count and offers two composable renderings of it, chosen by receiver scope. In a
 * RowScope it shows a semibold "+count g" caption. In a FlowRowScope it adds two icon-label cards,
 * and the first card's text is formatted with count. AddAmountLabel reaches the row rendering by
 * wrapping an instance with kind 0.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.dashboard

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.sport.drawIconLabelCard
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R

class ProgressBadgeContent(val count: Int, val kind: Int) {
    @Composable
    fun RowScope.invoke() {
        Text("+$count g", style = AppTextStyles.caption.copy(fontWeight = FontWeight.SemiBold))
    }

    @Composable
    fun FlowRowScope.invoke() {
        drawIconLabelCard(
            iconRes = R.drawable.i_banana,
            label = stringResource(R.string.previ8_661, count),
        )
        drawIconLabelCard(
            iconRes = R.drawable.i_water,
            label = stringResource(R.string.previ8_659),
        )
    }
}

/** The quick-add button label "+[amount] g". */
@Composable
fun RowScope.AddAmountLabel(amount: Int) {
    // The receiver here is a RowScope, so the RowScope overload of invoke is picked rather than
    // the FlowRowScope one.
    with(ProgressBadgeContent(amount, 0)) { invoke() }
}
