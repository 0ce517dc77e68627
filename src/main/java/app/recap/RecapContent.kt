/*
 * Renders a weekly calories recap card: a header with an icon and a title, a 150 dp chart with one
 * bar per entry of recap.jours, a summary line, and then a bordered warning panel, a joursAuDessus
 * line or nothing. Everything sits in one outer column with 12 dp spacing and 16 dp padding. The
 * chart is a Box that holds an optional reference line and then the row of day columns, so the
 * bars draw over the line. Bars and line share one scale on which barMax maps to 110 dp, and the
 * day whose date equals recap.date is drawn at full strength. Each layout node follows the same
 * sequence: start a reusable node, create or reuse it, set the measure policy, locals, key hash
 * and modifier, emit its children, then end it.
 */
package app.recap

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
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
 * showBar, barValue and barMax affect only the chart. barMax is the divisor for both the reference
 * line and every bar height, so it is the value that reaches the full 110 dp.
 */
public class RecapContent(
    public final val recap: RecapCaloriesDto,
    public final val showBar: Boolean,
    public final val barValue: Int,
    public final val barMax: Int
) : Function2<Any?, Any?, Any?> {
    public override fun invoke(p1: Any?, p2: Any?): Any? {
        // The caller must pass a Composer first and an Int-valued Number second; the casts throw
        // ClassCastException otherwise.
        val composer: Composer = p1 as Composer
        val changed: Int = (p2 as Number).toInt()
        // When the low two bits of the flags are 2 and the composer permits skipping, the whole
        // card keeps its previous output and none of the recap data below is read.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val cardModifier: Modifier = Modifier.padding(16.dp)
            // There is 12 dp between the header, the chart, the summary and the warning content,
            // and all of them align to the start edge.
            val columnPolicy: MeasurePolicy = columnMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Start, composer, 6)
            val columnKeyHash: Int = composer.compoundKeyHash
            val columnLocals: CompositionLocalMap = composer.currentCompositionLocalMap
            val columnModifier: Modifier = composer.materializeModifier(cardModifier)
            // This outer column stays open until the final endNode, so every node and Text emitted
            // below becomes one of its children.
            composer.startReusableNode()
            if (composer.inserting) {
                // A node is created only on first insertion; later passes reuse it and only update
                // its properties.
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }

            Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            // Store the composite key hash on the node when it changed
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }

            Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)

            // Header row: icon and title
            val headerPolicy: MeasurePolicy = rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.CenterVertically, composer, 54)
            val headerKeyHash: Int = composer.compoundKeyHash
            val headerLocals: CompositionLocalMap = composer.currentCompositionLocalMap
            // The header row has no modifier of its own, so it wraps its icon and title with 8 dp
            // between them.
            val headerModifier: Modifier = composer.materializeModifier(Modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }

            Updater<ComposeUiNode>(composer).set(headerPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(headerLocals, ComposeUiNode.SetResolvedCompositionLocals)
            // As in the outer column, the key hash is written to the node only when inserting or
            // when it differs from the remembered value, which avoids redundant node updates.
            if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                composer.updateRememberedValue(headerKeyHash)
                composer.apply(headerKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }

            Updater<ComposeUiNode>(composer).set(headerModifier, ComposeUiNode.SetModifier)
            DrawableIcon(2131165319, null, Modifier.size(20.dp), AppColors.TextSecondary, composer, 432, 0)
            Text(
                stringResource(2131689624, composer),
                null,
                AppColors.TextPrimary,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                AppTextStyles.TextTitle.copy(fontSize = 17.sp),
                composer,
                0,
                0,
                65530
            )
            // Closes the header row, so the chart box that follows becomes the column's second
            // child.
            composer.endNode()

            // Chart area
            val chartModifier: Modifier = Modifier.fillMaxWidth(1.0F).height(150.dp)
            // The box aligns children to the top start by default; the reference line overrides
            // this with its own bottom-center alignment.
            val boxPolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxKeyHash: Int = composer.compoundKeyHash
            val boxLocals: CompositionLocalMap = composer.currentCompositionLocalMap
            val boxModifier: Modifier = composer.materializeModifier(chartModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }

            Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                composer.updateRememberedValue(boxKeyHash)
                composer.apply(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }

            Updater<ComposeUiNode>(composer).set(boxModifier, ComposeUiNode.SetModifier)
            // The line lives in its own replace group, so toggling showBar adds or removes it
            // without shifting the slots of the bar row that follows.
            composer.startReplaceGroup(1124166952)
            if (this.showBar) {
                // Horizontal line at the height of barValue on the 110 dp bar scale
                val lineOffset: Float = this.barValue * 110.0F / this.barMax
                // The line is a 1 dp full-width strip emitted before the bar row, so the bars are
                // drawn over it where they overlap. The fixed 24 dp lifts it off the box's bottom
                // edge, where each day column puts its label below its bar.
                Box(
                    with(BoxScopeInstance) {
                        Modifier.fillMaxWidth(1.0F).padding(bottom = (24 + lineOffset).dp).align(Alignment.BottomCenter)
                    }.height(1.dp).background(WarnAccent.copy(alpha = 0.7F), RectangleShape),
                    composer,
                    0
                )
            }
            composer.endReplaceGroup()

            // The bar row fills the whole 150 dp box and bottom-aligns its day columns, so bars of
            // different heights share one baseline.
            val barsPolicy: MeasurePolicy = rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Bottom, composer, 54)
            val barsKeyHash: Int = composer.compoundKeyHash
            val barsLocals: CompositionLocalMap = composer.currentCompositionLocalMap
            val barsModifier: Modifier = composer.materializeModifier(Modifier.fillMaxSize())
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }

            Updater<ComposeUiNode>(composer).set(barsPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(barsLocals, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != barsKeyHash) {
                composer.updateRememberedValue(barsKeyHash)
                composer.apply(barsKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }

            Updater<ComposeUiNode>(composer).set(barsModifier, ComposeUiNode.SetModifier)
            // Days are emitted in list order inside one replace group with no per-item key, so
            // their columns are matched by position across recompositions.
            composer.startReplaceGroup(635768171)

            for (day in this.recap.jours) {
                // weight(1) gives every day an equal share of the row width left after the 8 dp
                // gaps, so each bar gets narrower as recap.jours grows.
                val dayModifier: Modifier = with(RowScopeInstance) { Modifier.weight(1.0F) }
                // Each day column stacks from the bottom: the optional kcal figure, then the bar,
                // then the weekday label.
                val dayPolicy: MeasurePolicy = columnMeasurePolicy(Arrangement.Bottom, Alignment.CenterHorizontally, composer, 54)
                val dayKeyHash: Int = composer.compoundKeyHash
                val dayLocals: CompositionLocalMap = composer.currentCompositionLocalMap
                val dayMaterialized: Modifier = composer.materializeModifier(dayModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }

                Updater<ComposeUiNode>(composer).set(dayPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(dayLocals, ComposeUiNode.SetResolvedCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != dayKeyHash) {
                    composer.updateRememberedValue(dayKeyHash)
                    composer.apply(dayKeyHash, ComposeUiNode.SetCompositeKeyHash)
                }

                Updater<ComposeUiNode>(composer).set(dayMaterialized, ComposeUiNode.SetModifier)
                // The kcal figure sits in its own group, so days with and without it keep the rest
                // of the column's slots aligned.
                composer.startReplaceGroup(-1308484360)
                val kcal: Int = day.kcal
                // A day with zero or negative kcal shows no figure above its bar, but the bar
                // still gets the 3 dp minimum.
                if (kcal > 0) {
                    Text(
                        formatThousands(kcal),
                        null,
                        AppColors.TextMuted,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        AppTextStyles.TextLabel.copy(fontSize = 9.sp),
                        composer,
                        0,
                        0,
                        65530
                    )
                }

                composer.endReplaceGroup()
                // Bar height on a 110 dp scale, at least 3 dp
                var barHeight: Dp = Dp(day.kcal.toFloat() / this.barMax * 110)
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
                val recapDate: String = this.recap.date
                val barColor: Color = levelColor.copy(alpha = if (dayDate == recapDate) 1.0F else 0.75F)
                // Only the top corners are rounded, so the bar stays square where it meets the
                // baseline.
                Box(
                    barModifier.background(barColor, RoundedCornerShape(6.dp, 6.dp, 0.dp, 0.dp)),
                    composer,
                    0
                )

                // The date is parsed as an ISO local date, and the weekday's short name in the
                // default locale is used with every period removed.
                val dayLabel: String = try {
                    val displayName: String = LocalDate.parse(dayDate).dayOfWeek
                        .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                    displayName.replace(".", "")
                } catch (e: Exception) {
                    dayDate
                }

                // The label uses the primary text color for the same day whose bar is drawn at
                // full alpha.
                Text(
                    dayLabel,
                    Modifier.padding(top = 4.dp),
                    if (dayDate == recapDate) AppColors.TextPrimary else AppColors.TextMuted,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    AppTextStyles.TextLabel,
                    composer,
                    48,
                    0,
                    65528
                )
                // Closes this day's column before the loop moves on to the next day.
                composer.endNode()
            }

            // These three closings unwind, in order, the day loop group, the bar row and the chart
            // box.
            composer.endReplaceGroup()
            composer.endNode()
            composer.endNode()

            val week = this.recap.week
            val joursRenseignes: Int = week.joursRenseignes
            val moyenne: Int = week.moyenne
            val summary: String
            // With at least one day counted, a formatted summary is shown; otherwise a fixed
            // message appears and moyenne is not displayed.
            if (joursRenseignes > 0) {
                // Each branch has its own replace group key, so switching between them replaces
                // the slot content rather than reusing mismatched slots.
                composer.startReplaceGroup(128572420)
                // The resource receives four arguments in this order: the formatted moyenne,
                // joursRenseignes, objectif, and joursRenseignes a second time.
                summary = stringResource(
                    2131689622,
                    arrayOf<Any?>(
                        formatThousands(moyenne),
                        week.joursRenseignes,
                        week.objectif,
                        week.joursRenseignes
                    ),
                    composer
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(128582651)
                summary = stringResource(2131689623, composer)
                composer.endReplaceGroup()
            }
            Text(
                summary,
                null,
                AppColors.TextMuted,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                AppTextStyles.TextLabel,
                composer,
                0,
                0,
                65530
            )
            // The bordered panel takes precedence. When depassementSignificatif is set,
            // joursAuDessus is never consulted.
            if (week.depassementSignificatif) {
                composer.startReplaceGroup(-308485001)
                // Background, border and padding are chained in that order, so the 12 dp padding
                // sits inside the 1 dp border and both follow the same 12 dp rounded shape.
                val warningModifier: Modifier = Modifier.fillMaxWidth(1.0F)
                    .background(WarnSurface, RoundedCornerShape(12.dp))
                    .border(1.dp, WarnBorder, RoundedCornerShape(12.dp))
                    .padding(12.dp)
                val warningPolicy: MeasurePolicy = columnMeasurePolicy(Arrangement.spacedBy(4.dp), Alignment.Start, composer, 6)
                val warningKeyHash: Int = composer.compoundKeyHash
                val warningLocals: CompositionLocalMap = composer.currentCompositionLocalMap
                val warningMaterialized: Modifier = composer.materializeModifier(warningModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }

                Updater<ComposeUiNode>(composer).set(warningPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(warningLocals, ComposeUiNode.SetResolvedCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != warningKeyHash) {
                    composer.updateRememberedValue(warningKeyHash)
                    composer.apply(warningKeyHash, ComposeUiNode.SetCompositeKeyHash)
                }

                Updater<ComposeUiNode>(composer).set(warningMaterialized, ComposeUiNode.SetModifier)
                Text(
                    stringResource(2131689584, composer),
                    null,
                    WarnText,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    AppTextStyles.TextBody.copy(fontWeight = FontWeight.SemiBold),
                    composer,
                    384,
                    0,
                    65530
                )
                // The message gets the formatted moyenne and then the formatted maintenance value
                // from recap.targets.
                Text(
                    stringResource(
                        2131689583,
                        arrayOf<Any?>(
                            formatThousands(moyenne),
                            formatThousands(this.recap.targets.maintenance)
                        ),
                        composer
                    ),
                    null,
                    WarnText,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    AppTextStyles.TextLabel,
                    composer,
                    384,
                    0,
                    65530
                )
                // endNode closes the panel column and must come before endReplaceGroup, because
                // the node was opened inside that group.
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                val joursAuDessus: Int = week.joursAuDessus
                // A positive joursAuDessus shows one accent-colored line with the count; zero or
                // less shows nothing.
                if (joursAuDessus > 0) {
                    composer.startReplaceGroup(-307428211)
                    Text(
                        stringResource(2131689598, arrayOf<Any?>(joursAuDessus), composer),
                        null,
                        WarnAccent,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        AppTextStyles.TextLabel,
                        composer,
                        384,
                        0,
                        65530
                    )
                    composer.endReplaceGroup()
                } else {
                    // An empty group is still started and ended, so this case keeps its own keyed
                    // slot, distinct from the text branch.
                    composer.startReplaceGroup(-307210064)
                    composer.endReplaceGroup()
                }
            }

            // Closes the outer column opened at the top, which holds the header, chart, summary
            // and warning content.
            composer.endNode()
        }

        return Unit
    }
}
