/*
 * Draws a dashed circle in the given color, centered in the drawing area; the class is itself a
 * DrawScope function, so it can be passed where a draw callback is expected.
 */
package app.hermes

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Cercle pointillé tracé derrière le contenu, juste à l’intérieur de ses bords.
class DashedBorderDrawer(val color: Color) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.apply {
            // Half the smaller side minus 1 dp, so the centered 2 dp stroke ends at the edge: in a
            // 48 dp box the circle sits at 23 dp and reaches 24 dp.
            val radius = size.minDimension / 2 - 1.dp.toPx()
            // Dash and gap lengths are 6 px, not dp, so they do not scale with screen density.
            drawCircle(
                color = color,
                radius = radius,
                style = Stroke(
                    width = 2.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f)),
                ),
            )
        }
    }
}
