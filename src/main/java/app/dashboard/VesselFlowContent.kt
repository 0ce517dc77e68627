/*
 * Emits eight fixed-size vessel boxes into a FlowRow, fills those whose index is below count, and
 * reports each tap as a new count through onClick.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class VesselFlowContent(val count: Int, val onClick: (Int) -> Unit) {
    @Composable
    fun FlowRowScope.invoke() {
        for (index in 0 until 8) {
            // A count of 0 or less leaves every vessel empty, and any count of 8 or more fills all
            // eight.
            val filled = index < count
            // Vessel outline: small top corners, rounder bottom corners.
            val shape = RoundedCornerShape(6.dp, 6.dp, 14.dp, 14.dp)
            Box(
                Modifier
                    .size(28.dp, 36.dp)
                    .background(if (filled) colorLightBlue else Color.Transparent, shape)
                    .border(2.dp, if (filled) colorBlue else colorPaleBlue, shape)
                    .clickable { onClick(if (index == 0 && count == 1) 0 else index + 1) },
            )
        }
    }
}
