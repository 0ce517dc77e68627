/*
 * Draws one of eight composable bodies, picked by caseIndex, from data held in capturedArg.
 * ScreenLambda acts as a two-argument function that takes a Composer and an Int of change flags,
 * so it can be passed wherever a composable lambda of that shape is expected. Each branch casts
 * capturedArg to its own type: a legal document, a calorie recap, dashboard state, a stat tile, a
 * notification, profile state, sport state or a session. Every branch checks the change flags and
 * the composer's skipping state, then either runs its body through composeIn or skips to the end
 * of its group. caseIndex and capturedArg must match, or the cast throws on the first call.
 */
package app.legal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvevex.deboh.data.Seance
import com.zalvevex.deboh.network.NotificationHermes
import com.zalvevex.deboh.network.RecapCaloriesDto
import app.dashboard.StatTile
import app.dashboard.DashboardUiState
import app.dashboard.formatWeight as formatDecimal
import app.ui.components.AppIcon as ResIcon
import app.profile.ProfilUiState
import app.profile.SummaryContent
import app.sport.SportUiState
import app.recap.RecapComponents
import app.sport.colorCardioStart
import app.ui.theme.AppColors.warningText as colorInfo
import app.ui.theme.AppColors.warningBackground as colorInfoBackground
import app.ui.theme.AppColors.warningBorder as colorInfoBorder
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles

/** Composable content lambdas, selected by [caseIndex]. */
@OptIn(ExperimentalLayoutApi::class)
class ScreenLambda(
    val caseIndex: Int,
    val capturedArg: Any,
) : Function2<Any, Any, Any> {
    /**
     * p1 must be the Composer and p2 a Number holding the change flags. A caseIndex outside 0 to
     * 6, including a negative one, falls to the last branch. Every branch returns Unit, which
     * becomes the Any result.
     */
    override fun invoke(
        p1: Any,
        p2: Any,
    ): Any =
        when (caseIndex) {
            
            // Lays out each section of a LegalDocument in order, top to bottom, each drawn by
            // RenderBlock.
            0 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // The low two bits of changed equal to 0x2, together with a composer that is
                // skipping, mean nothing this body reads has changed, so the whole group is
                // skipped. Any other bit pattern, or a composer that cannot skip, runs the body
                // again.
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // The same composer and flags are passed to the body, so the body's own groups
                    // stay in step with the group this invoke belongs to.
                    composeIn(composer, changed) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
                            (capturedArg as LegalDocument).sections.forEach { RenderBlock(it) }
                        }
                    }
                } else {
                    // Skipping leaves the content from the last composition in place. Nothing in
                    // the body is read or run.
                    composer.skipToGroupEnd()
                }
            }
            
            // Shows a calorie recap: a header row with an icon and a title, then either a text for
            // an empty meal list or one bordered row per meal.
            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    composeIn(composer, changed) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                                ResIcon(2131165361, null, Modifier.size(20.dp), AppColors.accent)
                                Text(stringResource(2131689618), color = AppColors.text, style = AppTextStyles.title.copy(fontSize = 17.sp))
                            }
                            val recap = capturedArg as RecapCaloriesDto
                            // An empty meals list shows a single muted message instead of any
                            // rows.
                            if (recap.meals.isEmpty()) {
                                Text(stringResource(2131689619), color = AppColors.muted, style = AppTextStyles.body)
                            } else {
                                // Rows follow the order of recap.meals, one row per meal, with no
                                // sorting or grouping.
                                recap.meals.forEach { repas ->
                                    Row(
                                        Modifier.fillMaxWidth()
                                            .border(1.dp, AppColors.border, RoundedCornerShape(14.dp))
                                            .padding(horizontal = 12.dp, vertical = 10.dp),
                                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // The 34 dp circle holds a 17 dp icon, so about half its
                                        // width stays as padding around the icon.
                                        Box(
                                            Modifier.size(34.dp).background(RecapComponents.iconBackground, CircleShape),
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            // The source string picks the icon. Only "photo",
                                            // "app" and "telegram" are matched, and any other
                                            // value, including an empty string, uses the fallback
                                            // icon.
                                            val icon = when (repas.source) {
                                                "photo" -> 2131165309
                                                "app" -> 2131165334
                                                "telegram" -> 2131165346
                                                else -> 2131165351
                                            }
                                            ResIcon(icon, null, Modifier.size(17.dp), RecapComponents.iconTint)
                                        }
                                        // weight(1f) gives this column all the width the icon and
                                        // the kcal column leave free, which keeps the kcal column
                                        // at the end of the row. Descriptions are cut to two
                                        // lines.
                                        Column(Modifier.weight(1f)) {
                                            Text(
                                                repas.description,
                                                color = AppColors.text,
                                                style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                                                maxLines = 2,
                                            )
                                            // This branch matches the same three source values as
                                            // the icon choice, so a meal with an unknown source
                                            // gets both the fallback icon and the fallback label.
                                            val sourceLabel = when (repas.source) {
                                                "photo" -> 2131689590
                                                "app" -> 2131689588
                                                "telegram" -> 2131689591
                                                else -> 2131689589
                                            }
                                            // For example, a time of "12:30" shows as "12:30 · "
                                            // followed by the resolved label for its source.
                                            Text("${repas.time} · ${stringResource(sourceLabel)}", color = AppColors.muted, style = AppTextStyles.caption)
                                        }
                                        // Aligned to the end, so the kcal line and the optional
                                        // protein line are right-aligned with each other.
                                        Column(horizontalAlignment = Alignment.End) {
                                            Text(
                                                stringResource(2131689600, RecapComponents.formatKcal(repas.kcal)),
                                                color = RecapComponents.kcalColor,
                                                style = AppTextStyles.title.copy(fontSize = 15.sp),
                                            )
                                            // The protein line is shown only when protein is above
                                            // zero. A value of 0, or a negative one, hides it.
                                            if (repas.protein > 0) {
                                                Text(stringResource(2131689614, repas.protein), color = AppColors.muted, style = AppTextStyles.caption)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            
            // Shows dashboard progress as a percentage heading, a 12 dp bar and, when both weights
            // are known, a start and current weight caption.
            2 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    composeIn(composer, changed) {
                        Column(Modifier.padding(20.dp)) {
                            val state = capturedArg as DashboardUiState
                            Row(
                                Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(stringResource(2131689698), color = AppColors.text, style = AppTextStyles.label)
                                // The number is shown as stored, followed by " %". For example, a
                                // progression of 45 shows as "45 %".
                                Text("${state.progression} %", color = AppColors.accent, style = AppTextStyles.title.copy(fontSize = 22.sp))
                            }
                            // The progress lambda is kept across recompositions until state
                            // changes. It maps the percentage to a fraction, so 45 becomes 0.45f
                            // and 100 becomes 1f.
                            val progress = remember(state) { { state.progression / 100f } }
                            LinearProgressIndicator(
                                progress = progress,
                                modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(12.dp),
                                color = AppColors.accent,
                                trackColor = AppColors.track,
                            )
                            // Both weights must be non-null. If either is missing, the whole
                            // caption is left out rather than showing one weight alone.
                            if (state.poidsDepart != null && state.poidsActuel != null) {
                                Text(
                                    stringResource(2131689715, formatDecimal(state.poidsDepart), formatDecimal(state.poidsActuel)),
                                    Modifier.padding(top = 8.dp),
                                    color = AppColors.muted,
                                    style = AppTextStyles.caption,
                                )
                            }
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            
            // Draws one StatTile as a column: its icon in the tile's own color, then the label,
            // the value in a large title style, and the subtitle.
            3 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    composeIn(composer, changed) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            val tile = capturedArg as StatTile
                            ResIcon(tile.icon, null, Modifier.size(20.dp), tile.color)
                            Text(tile.label, Modifier.padding(top = 8.dp), color = AppColors.muted, style = AppTextStyles.caption)
                            Text(tile.value, color = AppColors.text, style = AppTextStyles.title.copy(fontSize = 21.sp))
                            Text(tile.subtitle, color = AppColors.muted, style = AppTextStyles.caption)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            
            // Shows only the notification body as one text with the body style. No other
            // notification field is drawn.
            4 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    composeIn(composer, changed) {
                        val notif = capturedArg as NotificationHermes
                        Text(notif.body, color = AppColors.text, style = AppTextStyles.body)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            
            // Lays out profile summary items in a FlowRow, which wraps them onto new lines when
            // the width runs out, with 24 dp between items and 4 dp between lines.
            5 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    composeIn(composer, changed) {
                        val state = capturedArg as ProfilUiState
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(24.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            // A SummaryContent built from 0 and the profile state is called with
                            // the FlowRow scope as its argument, so its content is placed inside
                            // this FlowRow.
                            SummaryContent(0, state)(this)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            
            // Shows sport progress: a count of completed sessions, one bar segment per programme
            // session, and a boxed info line with an icon and text in the warning colors.
            6 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    composeIn(composer, changed) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            val state = capturedArg as SportUiState
                            // The count is the size of completedSessions as it stands. It is not
                            // checked against the programme, so it counts ids whether or not they
                            // appear in programme.
                            val completed = state.completedSessions.size
                            Text(
                                stringResource(2131690044, completed),
                                color = AppColors.text,
                                style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                            )
                            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                // Each segment has weight 1f, so all segments share the row width
                                // equally. For example, 4 sessions with 2 of their ids completed
                                // give four equal bars, two in the accent color and two in
                                // colorCardioStart.
                                state.programme.forEach { seance ->
                                    val done = seance.id in state.completedSessions
                                    // RoundedCornerShape(50) rounds each corner by half of the
                                    // shape's size, so the 10 dp bars get fully rounded ends.
                                    Box(
                                        modifier = Modifier.weight(1f).height(10.dp)
                                            .background(if (done) AppColors.accent else colorCardioStart, RoundedCornerShape(50)),
                                    )
                                }
                            }
                            // The background is drawn before the border and the padding, so the
                            // fill covers the whole rounded box and the border sits on top of it.
                            Row(
                                Modifier.fillMaxWidth()
                                    .background(colorInfoBackground, RoundedCornerShape(12.dp))
                                    .border(1.dp, colorInfoBorder, RoundedCornerShape(12.dp))
                                    .padding(12.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                ResIcon(2131165293, null, Modifier.size(16.dp), colorInfo)
                                Text(stringResource(2131690042), color = colorInfo, style = AppTextStyles.body)
                            }
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            
            else -> {
                // This is the fallback for any caseIndex not matched above. It expects a Seance in
                // capturedArg and shows only its label in the title style.
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    composeIn(composer, changed) {
                        val seance = capturedArg as Seance
                        Text(seance.label, color = AppColors.text, style = AppTextStyles.title)
                    }
                } else {
                    // As in the other branches, skipping keeps the label already on screen.
                    composer.skipToGroupEnd()
                }
            }
        }

    /** Runs [content] with the composer handed to [invoke]; composable lambdas compile to (Composer, Int) functions. */
    @Suppress("UNCHECKED_CAST")
    private fun composeIn(
        composer: Composer,
        changed: Int,
        content: @Composable () -> Unit,
    ) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
