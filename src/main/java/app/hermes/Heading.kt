/*
 * Renders one of two heading layouts for the injections screen from an InjectionsUiState, picking
 * the layout by the integer variant each time it composes. The plan layout shows a week title, two
 * badges, a horizontally scrolling row of palier steps styled by their statut string, and an info
 * banner whose text depends on whether any palier has a date. The sites layout hands the site list
 * to IndexedLabelFunction for drawing on a Canvas, then lists each site with a dot and a label
 * that are emphasised when the site is selected. The state is only read here, never written.
 */
package app.hermes

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AppIcon as DrawableIcon
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.theme.AppColors.border as DashedBorderColor
import app.ui.theme.AppColors.textSecondary as DateTextColor
import app.ui.theme.AppColors.infoBackground as InfoBackgroundColor
import app.ui.theme.AppColors.infoText as InfoContentColor
import app.ui.theme.AppColors.border as PendingConnectorColor
import com.zalvevex.deboh.R
import androidx.compose.foundation.Canvas
import app.bilan.IndexedLabelFunction

/**
 * Heading content of the injections screen.
 * [variant] picks the content: 0 shows the dosing plan, any other value the injection sites.
 */
class Heading(
    private val state: InjectionsUiState,
    private val variant: Int
) {

    /**
     * As an operator invoke, a Heading instance is called like a composable function, so the
     * caller builds it with state and variant and then writes heading() inside its own
     * composition.
     */
    @Composable
    operator fun invoke() {
        // Only variant 0 gives the plan layout; the else branch takes every other value, negatives
        // included, so there is no invalid-variant case.
        when (variant) {
            0 -> {
                Column(Modifier.padding(16.dp)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        DrawableIcon(2131165352, null, Modifier.size(20.dp), AppColors.accent)
                        // The week value state.semaine is passed as a format argument and
                        // substituted into the string resource.
                        Text(
                            text = stringResource(R.string.semaine_abbrev_value, state.semaine),
                            color = AppColors.textPrimary,
                            style = AppTextStyles.title.copy(fontSize = 17.sp)
                        )
                    }
                    Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The two badges differ only in colours: the first is filled, while the
                        // second has a transparent background and passes AppColors.outline as an
                        // extra argument.
                        Badge(state.molecule, AppColors.badgeBackground, AppColors.badgeText)
                        Badge(state.frequence, Color.Transparent, AppColors.textPrimary, AppColors.outline)
                    }
                    // One step per palier, joined by a short connector line
                    Row(Modifier.padding(top = 16.dp).horizontalScroll(rememberScrollState())) {
                        // The index is kept only for the connector check below, which tells the
                        // last palier apart from the others.
                        state.paliers.forEachIndexed { index, palier ->
                            val statut = palier.statut
                            // The fixed 96.dp width gives every step column the same footprint, so
                            // connectors fall at regular spacing whatever the dose or subtitle
                            // length.
                            Column(Modifier.width(96.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                // Statut is matched as exact strings: "fait" gets a filled accent
                                // circle with an icon, "actuel" a highlight circle with the step
                                // label, and any other value, including "avenir", "hors-plan" or
                                // an unexpected spelling, falls into the pending style.
                                if (statut == "fait") {
                                    Box(
                                        Modifier.size(48.dp).background(AppColors.accent, CircleShape),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        DrawableIcon(2131165310, null, Modifier.size(20.dp), Color.White)
                                    }
                                } else if (statut == "actuel") {
                                    Box(
                                        Modifier.size(48.dp).background(AppColors.highlight, CircleShape),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = palier.stepLabel,
                                            color = AppColors.onHighlight,
                                            style = AppTextStyles.caption.copy(fontWeight = FontWeight.Bold)
                                        )
                                    }
                                } else {
                                    // Background comes before drawBehind in the chain, so the
                                    // dashed outline from DashedBorderDrawer is painted over the
                                    // pending fill and still sits beneath the label.
                                    Box(
                                        Modifier.size(48.dp)
                                            .background(AppColors.pendingBackground, CircleShape)
                                            .drawBehind(DashedBorderDrawer(DashedBorderColor)),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = palier.stepLabel,
                                            color = AppColors.textSecondary,
                                            style = AppTextStyles.caption
                                        )
                                    }
                                }
                                Text(
                                    text = palier.dose,
                                    modifier = Modifier.padding(top = 8.dp),
                                    color = AppColors.textPrimary,
                                    style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold)
                                )
                                // The subtitle is chosen in a fixed order: "hors-plan" always gets
                                // its own string, even when a date exists. Otherwise a null date
                                // falls back to palier.subtitle, and a present date is formatted
                                // into a string picked by statut. For example, "avenir" with a
                                // date uses 2131689738 with formatDate(date), while "fait" with a
                                // null date shows palier.subtitle.
                                val subtitle = if (statut == "hors-plan") {
                                    stringResource(2131689740)
                                } else {
                                    val date = palier.date
                                    if (date == null) {
                                        palier.subtitle
                                    } else if (statut == "actuel") {
                                        stringResource(2131689737, formatDate(date))
                                    } else if (statut == "avenir") {
                                        stringResource(2131689738, formatDate(date))
                                    } else {
                                        // This branch covers "fait" and any unrecognised statut
                                        // that has a date.
                                        stringResource(2131689747, formatDate(date))
                                    }
                                }
                                Text(
                                    text = subtitle,
                                    color = AppColors.textSecondary,
                                    style = AppTextStyles.caption
                                )
                                // Only the current step gets this pill. The second padding comes
                                // after the background, so it insets the text inside the coloured
                                // shape rather than spacing the pill outward.
                                if (statut == "actuel") {
                                    Box(
                                        Modifier.padding(top = 4.dp)
                                            .background(AppColors.highlight, CircleShape)
                                            .padding(horizontal = 8.dp)
                                    ) {
                                        Text(
                                            text = stringResource(2131689739),
                                            color = AppColors.onHighlight,
                                            style = AppTextStyles.caption.copy(
                                                fontSize = 10.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        )
                                    }
                                }
                            }
                            // A connector follows every step except the last, so three paliers
                            // give two connectors and a single palier gives none. The 23.dp top
                            // padding plus half of the 2.dp height puts the line at 24.dp, the
                            // vertical centre of the 48.dp circles. Its colour follows the step on
                            // its left: accent after "fait", otherwise the border colour.
                            if (index < state.paliers.lastIndex) {
                                Box(
                                    Modifier.padding(top = 23.dp)
                                        .width(24.dp)
                                        .height(2.dp)
                                        .background(if (statut == "fait") AppColors.accent else PendingConnectorColor)
                                )
                            }
                        }
                    }
                    // Padding before the background leaves outer spacing above the banner; the
                    // padding after it insets the icon and text inside the rounded fill.
                    Row(
                        Modifier.padding(top = 12.dp)
                            .fillMaxWidth()
                            .background(InfoBackgroundColor, RoundedCornerShape(12.dp))
                            .padding(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DrawableIcon(2131165323, null, Modifier.size(16.dp), InfoContentColor)
                        // The text depends only on whether at least one palier has a date. An
                        // empty paliers list makes any return false, so it shows the same string
                        // as a plan with no dates.
                        Text(
                            text = if (state.paliers.any { it.date != null }) {
                                stringResource(2131689751)
                            } else {
                                stringResource(2131689750)
                            },
                            color = InfoContentColor,
                            style = AppTextStyles.caption
                        )
                    }
                }
            }
            else -> {
                // This branch draws the injection sites view and reads only state.sites and
                // state.date1Label.
                Column(Modifier.padding(16.dp)) {
                    IconLabel(2131165358, AppColors.accent, stringResource(2131689757))
                    Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // A new IndexedLabelFunction is built with 1 and the site list on each
                        // draw pass, then invoked with the Canvas DrawScope as its argument. The
                        // 144 by 173 dp size fixes the area it draws into.
                        Canvas(Modifier.width(144.dp).height(173.dp)) { IndexedLabelFunction(1, state.sites)(this) }
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Row {
                                Text(
                                    text = stringResource(2131689759),
                                    color = AppColors.textPrimary,
                                    style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold)
                                )
                            }
                            // The date label is shown exactly as the state provides it;
                            // DateTextColor is an alias of AppColors.textSecondary.
                            Text(
                                text = state.date1Label,
                                color = DateTextColor,
                                style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold)
                            )
                            // Sites are listed in list order, and each site's selected flag drives
                            // both its dot and its label. Several selected sites are all
                            // emphasised, and an empty list leaves only the title, the date and
                            // the closing caption.
                            for (site in state.sites) {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Unselected dots use the accent colour at 40 percent alpha,
                                    // so they stay visible but fainter than the highlight colour
                                    // of a selected dot.
                                    Box(
                                        Modifier.size(10.dp).background(
                                            if (site.selected) AppColors.highlight else AppColors.accent.copy(alpha = 0.4f),
                                            CircleShape
                                        )
                                    )
                                    val selected = site.selected
                                    Text(
                                        text = site.label,
                                        color = if (selected) AppColors.textPrimary else AppColors.textSecondary,
                                        style = if (selected) {
                                            AppTextStyles.caption.copy(fontWeight = FontWeight.SemiBold)
                                        } else {
                                            AppTextStyles.caption
                                        }
                                    )
                                }
                            }
                            // The closing caption always appears below the site list, whether or
                            // not any site is selected.
                            Text(
                                text = stringResource(R.string.confirm_prefill_label),
                                modifier = Modifier.padding(top = 4.dp),
                                color = AppColors.textSecondary,
                                style = AppTextStyles.caption
                            )
                        }
                    }
                }
            }
        }
    }
}
