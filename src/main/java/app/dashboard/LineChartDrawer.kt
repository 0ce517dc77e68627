/*
 * Draws a weight progress chart into a DrawScope. It draws three dashed gridlines with value
 * labels, a gradient area under a solid line for points that have a weight, a dashed line for
 * points that have a projection, and thinned labels along the bottom axis. The class is itself a
 * (DrawScope) -> Unit, so drawProgressChart builds one and invokes it on the current scope. All
 * horizontal and vertical positions go through chartX and chartY, using the plot bounds computed
 * at the start of invoke.
 */
package app.dashboard

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp
import app.bilan.chartX
import app.bilan.chartY
import app.dispatch.FunctionSwitch
import app.ui.theme.AppColors
import kotlin.math.ceil
import kotlin.math.roundToInt

class LineChartDrawer(
    val maxValue: Double,
    val minValue: Double,
    val textMeasurer: TextMeasurer,
    val labelStyle: TextStyle,
    val points: List<CurvePoint>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope): Unit = with(scope) {
        // 34 dp on the left is kept for value labels and 18 dp at the bottom for point labels; the
        // plot fills the rest of the canvas.
        val leftAxis = 34.dp.toPx()
        val bottomAxis = 18.dp.toPx()
        val plotWidth = scope.size.width - leftAxis
        val plotHeight = scope.size.height - bottomAxis
        val dashed = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 3.dp.toPx()))

        // Value axis labels plus dashed gridlines.
        listOf(0f, 0.5f, 1f).forEach { fraction ->
            val y = plotHeight * fraction
            scope.drawLine(
                colorSage,
                Offset(leftAxis, y),
                Offset(scope.size.width, y),
                0f,
                pathEffect = dashed,
            )
            // Fraction 0 is the top gridline, so labels run from maxValue downward: with max 80
            // and min 60, fractions 0, 0.5 and 1 give 80, 70 and 60.
            val raw = maxValue - (maxValue - minValue) * fraction
            val labelText = raw.roundToInt().toString()
            val measured = textMeasurer.measure(labelText, labelStyle)
            // The label is right-aligned 4 dp left of the plot edge and vertically centred on its
            // gridline.
            scope.drawText(
                textMeasurer,
                labelText,
                topLeft = Offset(leftAxis - measured.size.width - 4.dp.toPx(), y - measured.size.height / 2),
                style = labelStyle,
            )
        }

        // Actual weight: translucent gradient below the solid line.
        val plotted = points.indices.filter { points[it].weight != null }
        // A line needs two points, so with fewer than two weighed points both the area and the
        // line are skipped. Points without a weight are left out of the index list, so the line
        // joins straight across gaps.
        if (plotted.size >= 2) {
            val area = Path()
            // The area starts at the plot bottom under the first weighed point, climbs through
            // each weight, drops back to the bottom under the last one, and then closes.
            area.moveTo(
                chartX(
                    left = leftAxis,
                    width = plotWidth,
                    points = points,
                    index = plotted.first(),
                ),
                plotHeight,
            )
            plotted.forEach { index ->
                area.lineTo(chartX(leftAxis, plotWidth, points, index), chartY(plotHeight, minValue, maxValue, points[index].weight!!))
            }
            area.lineTo(chartX(leftAxis, plotWidth, points, plotted.last()), plotHeight)
            area.close()
            // The fill fades from 35% alpha at the top of the canvas to 2% at the plot bottom, and
            // it is drawn before the line so the line stays on top.
            scope.drawPath(
                area,
                Brush.verticalGradient(listOf(AppColors.text.copy(alpha = 0.35f), AppColors.text.copy(alpha = 0.02f)), endY = plotHeight),
            )

            val line = Path()
            line.moveTo(
                chartX(leftAxis, plotWidth, points, plotted.first()),
                chartY(plotHeight, minValue, maxValue, points[plotted.first()].weight!!),
            )
            // The first weighed point is skipped here because moveTo has already placed it.
            plotted.drop(1).forEach { index ->
                line.lineTo(chartX(leftAxis, plotWidth, points, index), chartY(plotHeight, minValue, maxValue, points[index].weight!!))
            }
            scope.drawPath(line, AppColors.text, style = Stroke(2.5.dp.toPx()))
        }

        // Projection: a dashed line.
        val projected = points.indices.filter { points[it].projection != null }
        // Projection indices are filtered independently of weights, so the dashed line can overlap
        // the solid one or extend past it.
        if (projected.size >= 2) {
            val path = Path()
            path.moveTo(
                chartX(leftAxis, plotWidth, points, projected.first()),
                chartY(plotHeight, minValue, maxValue, points[projected.first()].projection!!),
            )
            projected.drop(1).forEach { index ->
                path.lineTo(chartX(leftAxis, plotWidth, points, index), chartY(plotHeight, minValue, maxValue, points[index].projection!!))
            }
            scope.drawPath(
                path,
                AppColors.highlight,
                style = Stroke(2.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 5.dp.toPx()))),
            )
        }

        // Sparse point labels on the horizontal axis.
        var step = ceil(points.size / 5.0).toInt()
        // ceil already gives at least 1 for any nonempty list; this guard covers an empty list,
        // where step would be 0 and the modulo below would divide by zero.
        if (step < 1) step = 1
        val lastIndex = points.lastIndex
        // With 12 points, step is ceil(2.4) = 3, and indices 0, 3, 6, 9 and 11 pass the first
        // test. Index 9 lies only 2 from the last index, which is less than one step, so it is
        // dropped to avoid crowding; the labels drawn are 0, 3, 6 and 11.
        points.indices.forEach { index ->
            if ((index % step == 0 || index == lastIndex) && (index == lastIndex || lastIndex - index >= step)) {
                val measured = textMeasurer.measure(points[index].label, labelStyle)
                // Each label is centred on its point, then clamped so it stays within the canvas
                // width.
                val x = (chartX(leftAxis, plotWidth, points, index) - measured.size.width / 2)
                    .coerceIn(0f, scope.size.width - measured.size.width)
                scope.drawText(
                    textMeasurer,
                    points[index].label,
                    topLeft = Offset(x, plotHeight + 4.dp.toPx()),
                    style = labelStyle,
                )
            }
        }
    }
}

/** Draws the weight chart over [points] in this scope (see [LineChartDrawer]). */
fun DrawScope.drawProgressChart(
    maxValue: Double,
    minValue: Double,
    textMeasurer: TextMeasurer,
    labelStyle: TextStyle,
    points: List<CurvePoint>,
) = LineChartDrawer(maxValue, minValue, textMeasurer, labelStyle, points).invoke(this)

/** The projection's legend sample: a dashed line across the middle. */
fun DrawScope.drawDashedLegend() {
    FunctionSwitch(15).invoke(this)
}
