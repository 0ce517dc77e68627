/*
 * Renders a weekly calories recap card: a header with an icon and a title, a 150 dp chart with one
 * bar per entry of recap.jours, a summary line, and then a bordered warning panel, a joursAuDessus
 * line or nothing. Everything sits in one outer column with 12 dp spacing and 16 dp padding. The
 * chart is a Box that holds an optional reference line and then the row of day columns, so the
 * bars draw over the line. Bars and line share one scale on which scaleMax maps to 110 dp, and the
 * day whose date equals recap.date is drawn at full strength. Each layout node is a Column, Row
 * or Box whose children follow in order.
 */
package app.recap

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.components.AppIcon as DrawableIcon
import com.zalvevex.deboh.network.RecapCaloriesDto
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import app.ui.theme.AppColors.warning as WarnAccent
import app.ui.theme.AppColors.warningBorder as WarnBorder
import app.ui.theme.AppColors.warningBackground as WarnSurface
import app.ui.theme.AppColors.warningText as WarnText

/**
 * showTargetLine, targetKcal and scaleMax affect only the chart. scaleMax is the divisor for both
 * the reference line and every bar height, so it is the value that reaches the full 110 dp.
 */
public class RecapContent(
    public final val recap: RecapCaloriesDto,
    public final val showTargetLine: Boolean,
    public final val targetKcal: Int,
    public final val scaleMax: Int
) {
    @Composable
    public operator fun invoke() {
            // There is 12 dp between the header, the chart, the summary and the warning content,
            // and all of them align to the start edge.
            Column(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.Start) {
            // This outer column stays open until its closing brace at the end, so every node and
            // Text below becomes one of its children.

            // Header row: icon and title
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The header row has no modifier of its own, so it wraps its icon and title with 8 dp
            // between them.
            DrawableIcon(2131165319, null, Modifier.size(20.dp), AppColors.TextSecondary)
            Text(
                stringResource(2131689624),
                Modifier,
                AppColors.TextPrimary,
                TextUnit.Unspecified,
                null,
                null,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                TextOverflow.Clip,
                true,
                Int.MAX_VALUE,
                1,
                null,
                AppTextStyles.TextTitle.copy(fontSize = 17.sp),
            )
            // Closes the header row, so the chart box that follows becomes the column's second
            // child.
            }

            // Chart area
            // The box aligns children to the top start by default; the reference line overrides
            // this with its own bottom-center alignment.
            Box(Modifier.fillMaxWidth(1.0F).height(150.dp)) {
            // The line is drawn only when showTargetLine is set, before the bar row that follows.
            if (showTargetLine) {
                // Horizontal line at the height of targetKcal on the 110 dp bar scale
                val lineOffset: Float = targetKcal * 110.0F / scaleMax
                // The line is a 1 dp full-width strip emitted before the bar row, so the bars are
                // drawn over it where they overlap. The fixed 24 dp lifts it off the box's bottom
                // edge, where each day column puts its label below its bar.
                Box(
                        Modifier.fillMaxWidth(1.0F).padding(bottom = (24 + lineOffset).dp).align(Alignment.BottomCenter)
                    .height(1.dp).background(WarnAccent.copy(alpha = 0.7F), RectangleShape),
                )
            }

            // The bar row fills the whole 150 dp box and bottom-aligns its day columns, so bars of
            // different heights share one baseline.
            Row(Modifier.fillMaxSize(), Arrangement.spacedBy(8.dp), Alignment.Bottom) {
            // Days are emitted in list order with no per-item key, so
            // their columns are matched by position across recompositions.

            for (day in recap.jours) {
                // weight(1) gives every day an equal share of the row width left after the 8 dp
                // gaps, so each bar gets narrower as recap.jours grows.
                // Each day column stacks from the bottom: the optional kcal figure, then the bar,
                // then the weekday label.
                Column(Modifier.weight(1.0F), Arrangement.Bottom, Alignment.CenterHorizontally) {
                val kcal: Int = day.kcal
                // A day with zero or negative kcal shows no figure above its bar, but the bar
                // still gets the 3 dp minimum.
                if (kcal > 0) {
                    Text(
                        formatThousands(kcal),
                        Modifier,
                        AppColors.TextMuted,
                        TextUnit.Unspecified,
                        null,
                        null,
                        null,
                        TextUnit.Unspecified,
                        null,
                        null,
                        TextUnit.Unspecified,
                        TextOverflow.Clip,
                        true,
                        Int.MAX_VALUE,
                        1,
                        null,
                        AppTextStyles.TextLabel.copy(fontSize = 9.sp),
                    )
                }

                var barHeight: Dp = Dp(day.kcal.toFloat() / scaleMax * 110)
                val minBarHeight: Dp = Dp(3.0F)
                // Anything under 3 dp, including zero or negative kcal, is raised to 3 dp, so
                // every day keeps a visible stub.
                if (barHeight.compareTo(minBarHeight) < 0) {
                    barHeight = minBarHeight
                }
                val barModifier: Modifier = Modifier.fillMaxWidth(1.0F).height(barHeight)
                // The base color is whatever colorForLevel returns for day.etat. An exact string
                // match with recap.date then sets alpha 1 for that day and 0.75 for all the
                // others.
                val levelColor: Color = colorForLevel(day.etat)
                val dayDate: String = day.date
                val recapDate: String = recap.date
                val barColor: Color = levelColor.copy(alpha = if (dayDate == recapDate) 1.0F else 0.75F)
                // Only the top corners are rounded, so the bar stays square where it meets the
                // baseline.
                Box(
                    barModifier.background(barColor, RoundedCornerShape(6.dp, 6.dp, 0.dp, 0.dp)),
                )

                // The date is parsed as an ISO local date, and the weekday's short name in the
                // default locale is used with every period removed.
                val dayLabel: String = try {
                    LocalDate.parse(dayDate).dayOfWeek
                        .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                        .replace(".", "")
                } catch (e: Exception) {
                    dayDate
                }

                // The label uses the primary text color for the same day whose bar is drawn at
                // full alpha.
                Text(
                    dayLabel,
                    Modifier.padding(top = 4.dp),
                    if (dayDate == recapDate) AppColors.TextPrimary else AppColors.TextMuted,
                    TextUnit.Unspecified,
                    null,
                    null,
                    null,
                    TextUnit.Unspecified,
                    null,
                    null,
                    TextUnit.Unspecified,
                    TextOverflow.Clip,
                    true,
                    Int.MAX_VALUE,
                    1,
                    null,
                    AppTextStyles.TextLabel,
                )
                // Closes this day's column before the loop moves on to the next day.
                }
            }

            // These two closings end, in order, the bar row and the chart box.
            }
            }

            val week = recap.week
            val joursRenseignes: Int = week.joursRenseignes
            val moyenne: Int = week.moyenne
            val summary: String
            // With at least one day counted, a formatted summary is shown; otherwise a fixed
            // message appears and moyenne is not displayed.
            if (joursRenseignes > 0) {
                // The resource receives four arguments in this order: the formatted moyenne,
                // joursRenseignes, objectif, and joursRenseignes a second time.
                summary = stringResource(
                    2131689622,
                    formatThousands(moyenne),
                    week.joursRenseignes,
                    week.objectif,
                    week.joursRenseignes,
                )
            } else {
                summary = stringResource(2131689623)
            }
            Text(
                summary,
                Modifier,
                AppColors.TextMuted,
                TextUnit.Unspecified,
                null,
                null,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                TextOverflow.Clip,
                true,
                Int.MAX_VALUE,
                1,
                null,
                AppTextStyles.TextLabel,
            )
            // The bordered panel takes precedence. When depassementSignificatif is set,
            // joursAuDessus is never consulted.
            if (week.depassementSignificatif) {
                // Background, border and padding are chained in that order, so the 12 dp padding
                // sits inside the 1 dp border and both follow the same 12 dp rounded shape.
                val warningModifier: Modifier = Modifier.fillMaxWidth(1.0F)
                    .background(WarnSurface, RoundedCornerShape(12.dp))
                    .border(1.dp, WarnBorder, RoundedCornerShape(12.dp))
                    .padding(12.dp)
                Column(warningModifier, Arrangement.spacedBy(4.dp), Alignment.Start) {
                Text(
                    stringResource(2131689584),
                    Modifier,
                    WarnText,
                    TextUnit.Unspecified,
                    null,
                    null,
                    null,
                    TextUnit.Unspecified,
                    null,
                    null,
                    TextUnit.Unspecified,
                    TextOverflow.Clip,
                    true,
                    Int.MAX_VALUE,
                    1,
                    null,
                    AppTextStyles.TextBody.copy(fontWeight = FontWeight.SemiBold),
                )
                // The message gets the formatted moyenne and then the formatted maintenance value
                // from recap.targets.
                Text(
                    stringResource(
                        2131689583,
                        formatThousands(moyenne),
                        formatThousands(recap.targets.maintenance),
                    ),
                    Modifier,
                    WarnText,
                    TextUnit.Unspecified,
                    null,
                    null,
                    null,
                    TextUnit.Unspecified,
                    null,
                    null,
                    TextUnit.Unspecified,
                    TextOverflow.Clip,
                    true,
                    Int.MAX_VALUE,
                    1,
                    null,
                    AppTextStyles.TextLabel,
                )
                // The closing brace ends the panel column.
                }
            } else {
                val joursAuDessus: Int = week.joursAuDessus
                // A positive joursAuDessus shows one accent-colored line with the count; zero or
                // less shows nothing.
                if (joursAuDessus > 0) {
                    Text(
                        stringResource(2131689598, joursAuDessus),
                        Modifier,
                        WarnAccent,
                        TextUnit.Unspecified,
                        null,
                        null,
                        null,
                        TextUnit.Unspecified,
                        null,
                        null,
                        TextUnit.Unspecified,
                        TextOverflow.Clip,
                        true,
                        Int.MAX_VALUE,
                        1,
                        null,
                        AppTextStyles.TextLabel,
                    )
                }
            }

            // Closes the outer column opened at the top, which holds the header, chart, summary
            // and warning content.
            }

        return Unit
    }
}