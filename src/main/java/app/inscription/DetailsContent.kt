/*
 * Renders protocol details into a FlowRow in one of two modes fixed at construction. The two
 * public constructors take the same two arguments in opposite order: InjectionProtocol first gives
 * kind 1, which draws one chip per protocol step colored by where the current week falls, and
 * ProfileUiState first gives kind 0, which draws two info rows. The private primary constructor
 * means callers can set kind only to 0 or 1.
 */
package app.inscription

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvevex.deboh.R
import app.coach.InjectionProtocol
import app.coach.ProtocolCatalog
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import app.ui.components.InfoChip as InfoRow

/** FlowRow content: kind 0 shows the dose summary, any other kind the protocol's step chips. */
@OptIn(ExperimentalLayoutApi::class)
class DetailsContent private constructor(
    val kind: Int,
    val detail: InjectionProtocol,
    val state: ProfileUiState,
) {
    /**
     * Argument order alone selects the mode, so swapping the arguments at a call site switches
     * between chips and summary rows without any compile error.
     */
    constructor(detail: InjectionProtocol, state: ProfileUiState) : this(1, detail, state)

    constructor(state: ProfileUiState, detail: InjectionProtocol) : this(0, detail, state)

    @Composable
    operator fun invoke(scope: FlowRowScope) {
        when (kind) {
            0 -> {
                // The first row shows currentWeek as text and the second joins the protocol name
                // and currentDose with a single space.
                InfoRow(
                    label = stringResource(R.string.profile_dose),
                    value = "${state.currentWeek}",
                )
                InfoRow(
                    label = stringResource(R.string.profile_protocol),
                    value = "${detail.name} ${state.currentDose}",
                )
                return
            }
            else -> {
                // An empty step list draws no chips. Both bounds are inclusive. For a step
                // spanning 3 to 5, a current week of 5 is active, 6 is past and 2 is upcoming.
                detail.steps.forEach { step ->
                    val active = state.currentWeek >= step.start && state.currentWeek <= step.end
                    // A step can't be both active and past, because active needs the week to be at
                    // or below end; the when blocks still test active first.
                    val past = state.currentWeek > step.end
                    // Active and past chips get a filled background and no border, while upcoming
                    // chips get the upcoming fill and a 1dp circular border so they stay visible.
                    Box(
                        modifier = Modifier
                            .background(
                                when {
                                    active -> AppColors.stepActive
                                    past -> AppColors.accent
                                    else -> AppColors.stepUpcoming
                                },
                                CircleShape,
                            )
                            .then(
                                if (active || past) Modifier
                                else Modifier.border(
                                    1.dp,
                                    AppColors.border,
                                    CircleShape,
                                ),
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                    ) {
                        // formatStepLabel builds the range text from the step, and the chip reads
                        // as the dose, a middle dot, then that range.
                        val range = ProtocolCatalog.formatStepLabel(step)
                        Text(
                            text = "${step.dose} · $range",
                            style = AppTextStyles.caption.copy(
                                fontSize = 10.sp,
                                fontWeight = FontWeight.SemiBold,
                            ),
                            color = when {
                                // The text color follows the same three-way order as the
                                // background, so onStepActive sits on stepActive and white sits on
                                // the accent fill of past steps.
                                active -> AppColors.onStepActive
                                past -> Color.White
                                else -> AppColors.textSecondary
                            },
                        )
                    }
                }
                return
            }
        }
    }
}
