/*
 * Builds a padded column for choosing a count: a heading from showStat, a wrapping row of eight
 * tappable vessels drawn by VesselFlowContent, and a muted caption formatted with the current
 * count. The count flows down into VesselFlowContent to decide which vessels are filled, and taps
 * flow back up through onClick. The section keeps no state of its own, so the caller must store
 * the reported count and recompose with it.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import app.dashboard.showIconLabel as showStat

/**
 * onClick receives the count chosen by a vessel tap, as computed in VesselFlowContent.
 */
class ItemCountSection(val count: Int, val onClick: (Int) -> Unit) {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(16.dp)) {
            showStat(R.drawable.i_vessel, colorDeepBlue, stringResource(R.string.previ8_663))
            // FlowRow needs the file-level ExperimentalLayoutApi opt-in, and its 8 dp spacing in
            // both directions keeps the vessels apart when they wrap onto another line.
            FlowRow(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) { with(VesselFlowContent(count, onClick)) { invoke() } }
            // The caption string takes count as its format argument, so it always matches the
            // filled vessels.
            Text(
                stringResource(R.string.previ8_664, count),
                Modifier.padding(top = 12.dp),
                color = AppColors.muted,
                style = AppTextStyles.body,
            )
        }
    }
}
