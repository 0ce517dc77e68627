/*
 * Acts as a one-argument function whose behaviour is fixed by mode when it is built. Mode 0 turns
 * a label and level into text, taking the level name from items. Any other mode treats its
 * argument as a DrawScope and paints a figure, then a marker for each PlanItem in items. So items
 * holds strings in mode 0 and PlanItem values in other modes. The casts inside invoke are
 * unchecked, so a mismatch only fails when invoke runs. WeightDetailsContent uses mode 0 as a
 * joinToString transform.
 */
package app.bilan

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors
import app.treatment.BodyColor
import app.hermes.PlanItem

/**
 * Mode 0 turns a (label, level) pair into "label (levelName)".
 * Any other mode draws a body outline with the plan's sites on it.
 */
class IndexedLabelFunction(
    private val mode: Int,
    private val items: List<Any>
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val (label, level) = p1 as Pair<*, *>
                // The level is clamped to 0..3 before indexing, so a level of 7 reads items[3] and
                // -2 reads items[0]. Items needs at least four entries for every clamped level to
                // resolve. For example, ("Nausea", 2) gives "Nausea (" + items[2] + ")".
                return (label as String) + " (" + items[(level as Number).toInt().coerceIn(0, 3)] + ")"
            }
            else -> {
                val scope = p1 as DrawScope
                // Drawing uses a 100 by 120 unit grid scaled to the canvas. On a 300 by 360 px
                // canvas, fx and fy are both 3, so the head's left edge at 41 units lands at 123
                // px. A canvas with another aspect ratio stretches the figure.
                val fx = scope.size.width / 100f
                val fy = scope.size.height / 120f

                // Head
                scope.drawRect(BodyColor, topLeft = Offset(41 * fx, 4 * fy), size = Size(18 * fx, 20 * fy))

                // Torso
                scope.drawPath(Path().apply {
                    moveTo(35 * fx, 28 * fy)
                    quadraticBezierTo(50 * fx, 22f * fy, 65 * fx, 28 * fy)
                    lineTo(68 * fx, 62 * fy)
                    quadraticBezierTo(50 * fx, 70 * fy, 32 * fx, 62 * fy)
                    close()
                }, BodyColor)

                // Legs
                scope.drawPath(Path().apply {
                    moveTo(35 * fx, 62 * fy)
                    lineTo(40f * fx, 112 * fy)
                    lineTo(46 * fx, 112 * fy)
                    lineTo(48 * fx, 72 * fy)
                    lineTo(52 * fx, 72 * fy)
                    lineTo(54 * fx, 112 * fy)
                    lineTo(60f * fx, 112 * fy)
                    lineTo(65 * fx, 62 * fy)
                    close()
                }, BodyColor)

                // Left arm
                scope.drawPath(Path().apply {
                    moveTo(33 * fx, 30 * fy)
                    lineTo(22f * fx, 58 * fy)
                    lineTo(27 * fx, 60f * fy)
                    lineTo(36 * fx, 40f * fy)
                    close()
                }, BodyColor)

                // Right arm
                scope.drawPath(Path().apply {
                    moveTo(67 * fx, 30 * fy)
                    lineTo(78 * fx, 58 * fy)
                    lineTo(73 * fx, 60f * fy)
                    lineTo(64 * fx, 40f * fy)
                    close()
                }, BodyColor)

                // Each item's x and y use the same 100 by 120 grid as the outline, so markers stay
                // aligned with the body at any canvas size. They are drawn after the outline, so
                // they paint over it.
                for (item in (items as List<PlanItem>)) {
                    val center = Offset(item.x * fx, item.y * fy)
                    val done = item.done
                    // The radius scales with fx only, so circles stay round even when fy differs.
                    // A done item gets a larger solid dot at full alpha, and other items get a
                    // smaller translucent dot.
                    scope.drawCircle(
                        color = if (done) AppColors.Highlight else AppColors.Primary,
                        radius = (if (done) 7f else 4.5f) * fx,
                        center = center,
                        alpha = if (done) 1f else 0.45f
                    )
                    // Done items also get a dashed ring of radius 10 units, with 3-unit dashes and
                    // 2-unit gaps, all scaled by fx.
                    if (done) {
                        scope.drawCircle(
                            color = AppColors.Highlight,
                            radius = fx * 10f,
                            center = center,
                            style = Stroke(
                                width = fx * 1.5f,
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(3f * fx, 2f * fx))
                            )
                        )
                    }
                }
                return Unit
            }
        }
    }
}
