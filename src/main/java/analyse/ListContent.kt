/*
 * Draws one of five layouts from a single untyped list, chosen by an integer: a numbered list of
 * strings, a timeline of activity lines, a wrapping group of improvement chips, a
 * singular-or-plural title, or highlighted strings with a footer note. Because the list is
 * List<*>, each branch casts its elements to the type it needs, so the caller must pair each kind
 * with elements of that type. The timeline and improvement sections get their headers from
 * HealthScreens.showStat, and showImprovementChips builds the chips.
 */
package analyse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvevex.deboh.R
import app.dashboard.ActivityLine
import app.dashboard.HealthScreens
import app.ui.components.AppIcon as Icon
import improvements.showImprovementChips
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles

/**
 * Renders one of several list sections over [items]; [kind] selects which one.
 */
class ListContent(val kind: Int, val items: List<*>) : @Composable () -> Unit {
    /**
     * The opt-in is needed because FlowRow, used in branch 2, is marked as experimental layout
     * API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke() {
        // Kinds 0 to 3 have fixed layouts. Any other value, negative ones included, falls through
        // to the highlighted-strings branch.
        when (kind) {
            0 -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        stringResource(R.string.demo_options),
                        color = AppColors.textPrimary,
                        style = AppTextStyles.title.copy(fontSize = 16.sp),
                    )
                    items.forEachIndexed { index, item ->
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Numbered circle in front of each entry
                            Box(
                                modifier = Modifier.size(20.dp).background(AppColors.accent, CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The number is the zero-based index plus one, so the third
                                // element (index 2) shows 3.
                                Text(
                                    (index + 1).toString(),
                                    color = Color.White,
                                    style = AppTextStyles.caption.copy(fontSize = 10.sp, fontWeight = FontWeight.SemiBold),
                                )
                            }
                            // Each element must be a String, or this cast fails at runtime when
                            // the row is composed.
                            Text(item as String, color = AppColors.textSecondary, style = AppTextStyles.body)
                        }
                    }
                }
            }
            1 -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    HealthScreens.showStat(R.drawable.ic_timeline, AppColors.accent, stringResource(R.string.doing_recently))
                    // When there are no entries, a placeholder line replaces the timeline, so the
                    // header never stands alone.
                    if (items.isEmpty()) {
                        Text(
                            stringResource(R.string.nothing_recorded),
                            color = AppColors.textSecondary,
                            style = AppTextStyles.caption,
                        )
                    } else {
                        // The list-level cast is unchecked, so a wrong element type shows up only
                        // while iterating, when an element is taken as ActivityLine.
                        for (element in items as List<ActivityLine>) {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The fixed 96dp width lines up all times in one column whatever
                                // their length.
                                Text(
                                    element.time,
                                    modifier = Modifier.width(96.dp),
                                    color = AppColors.textSecondary,
                                    style = AppTextStyles.caption,
                                )
                                // Weight 1f lets the text take all the width left after the time
                                // column, so it wraps instead of running past the row.
                                Text(
                                    element.text,
                                    modifier = Modifier.weight(1f),
                                    color = AppColors.textPrimary,
                                    style = AppTextStyles.caption,
                                )
                            }
                        }
                    }
                }
            }
            2 -> {
                Column(modifier = Modifier.padding(16.dp)) {
                    HealthScreens.showStat(
                        R.drawable.benefits,
                        HealthScreens.colorGold,
                        stringResource(R.string.sign_of_improvements),
                    )
                    // Follows the same empty-state pattern as the timeline, with the placeholder
                    // offset 8dp to match the chips' top padding.
                    if (items.isEmpty()) {
                        Text(
                            text = stringResource(R.string.none_documented_yet),
                            modifier = Modifier.padding(top = 8.dp),
                            color = AppColors.textSecondary,
                            style = AppTextStyles.caption,
                        )
                    } else {
                        // FlowRow moves chips onto new lines when they run past the width. The
                        // chip composables themselves come from showImprovementChips, which
                        // receives the raw list.
                        FlowRow(
                            modifier = Modifier.padding(top = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            content = showImprovementChips(items),
                        )
                    }
                }
            }
            3 -> {
                // Only the count of items matters here: a size of 2 or more picks the plural
                // string, and 0 or 1 picks the singular one. No item content is shown.
                Text(
                    stringResource(if (items.size > 1) R.string.trade_offs__maybe_worth_it else R.string.trade_off),
                    color = AppColors.textPrimary,
                    style = AppTextStyles.title,
                )
            }
            else -> {
                // Elements must be Strings. Each becomes a rounded, sand-backed row with a gold
                // icon and gold semibold text.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    for (text in items as List<String>) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(HealthScreens.colorSand, RoundedCornerShape(12.dp))
                                .padding(horizontal = 14.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(R.drawable.benefits, null, Modifier.size(20.dp), HealthScreens.colorGold)
                            Text(
                                text,
                                color = HealthScreens.colorGold,
                                style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                            )
                        }
                    }
                    // The footer note is drawn after the rows unconditionally, so it still appears
                    // when the list is empty.
                    Text(
                        stringResource(R.string.demo_when_disable),
                        color = AppColors.textSecondary,
                        style = AppTextStyles.caption,
                    )
                }
            }
        }
    }
}
