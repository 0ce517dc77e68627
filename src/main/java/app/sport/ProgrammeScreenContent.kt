/*
 * Draws the active workout session in Compose: a progress bar, the current exercise card, back,
 * toggle and next controls, and a scrollable list of every exercise in the session. The navigation
 * state sits in caller-owned holders (exerciseIndex, timerLeft, showTables), and this composable
 * writes to them directly, so the caller sees each change. The back button, the next button and a
 * tap on a list row all follow the same three steps in the same order: set the index, reset
 * timerLeft from that exercise's dureeSec, then collapse showTables. A timed exercise (dureeSec
 * not null) shows a countdown and a toggle button; an untimed one shows its detail text and rest
 * hint instead. timerLeft is only read here for display, and nothing in this file counts it down.
 */
package app.sport

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.clickable
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvevex.deboh.data.Exercice
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import app.ui.components.AppIcon as DrawableIcon

// Active session: current exercise, controls and the session list.
@Composable
private fun ProgrammeScreen(
    session: List<Exercice>,
    exercise: Exercice,
    exerciseIndex: MutableIntState,
    progressFraction: Float,
    timerLeft: MutableIntState,
    showTables: MutableState<Boolean>,
    generating: Boolean,
    onExit: () -> Unit,
) {
    // A null duration marks an untimed exercise, which shows the detail text instead of the
    // countdown, gets no tables toggle and is the only kind that shows the rest hint.
    val durationSec = exercise.dureeSec

    Column(
        Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Barre de progression globale
        LinearProgressIndicator(
            progress = { progressFraction },
            modifier = Modifier.fillMaxWidth().height(6.dp),
            color = AppColors.accent,
            trackColor = AppColors.track,
        )
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier
                    .border(1.dp, AppColors.outline, RoundedCornerShape(50))
                    .padding(horizontal = 10.dp, vertical = 3.dp),
            ) {
                // exerciseIndex is zero-based, so index 2 in a 5-item session passes 3 and 5 to
                // the format string.
                Text(
                    stringResource(R.string.sport_exercice_n, exerciseIndex.intValue + 1, session.size),
                    color = AppColors.textSecondary, style = AppTextStyles.caption,
                )
            }

            Text(
                exercise.nom, color = AppColors.textPrimary, style = AppTextStyles.title.copy(fontSize = 22.sp),
                textAlign = TextAlign.Center,
            )
            if (durationSec == null) {
                Text(exercise.detail, color = AppColors.accent, style = AppTextStyles.body.copy(fontSize = 28.sp))
            } else {
                // Splits whole seconds into minutes and zero-padded seconds, so 75 gives "1:15"
                // and 5 gives "0:05".
                Text(
                    "${timerLeft.intValue / 60}:${(timerLeft.intValue % 60).toString().padStart(2, '0')}",
                    color = AppColors.accent, style = AppTextStyles.headline.copy(fontSize = 44.sp, fontWeight = FontWeight.Bold),
                )
            }
            exercise.conseil?.let {
                Text(it, color = AppColors.textSecondary, style = AppTextStyles.body, textAlign = TextAlign.Center)
            }
            exercise.reposSec?.let {
                // A timed exercise that has a reposSec shows nothing here, because this hint is
                // only drawn when durationSec is null.
                if (durationSec == null) Text(stringResource(R.string.sport_prochain_dans_s_s, it),
                    color = AppColors.textSecondary, style = AppTextStyles.caption)
            }
        }

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Enabled only when exerciseIndex is above 0, so the decrement never goes below the first
            // exercise.
            DrawSectionContent(R.drawable.outline_settings_motion_mode_24, stringResource(R.string.sport_keep_screen_on), exerciseIndex.intValue > 0) {
                // Back to the previous exercise
                exerciseIndex.intValue -= 1
                // An untimed exercise gets 0. That value is never shown, because untimed exercises
                // display their detail text instead of the timer.
                timerLeft.intValue = session[exerciseIndex.intValue].dureeSec ?: 0
                // Closing the tables panel here keeps it from staying open when the exercise
                // changes.
                showTables.value = false
            }
            // The round toggle only exists for timed exercises. It flips showTables, and its icon
            // and label below both follow that value.
            if (durationSec != null) {
                Box(
                    Modifier
                        .size(60.dp)
                        .background(AppColors.accent, CircleShape)
                        .clickable { showTables.value = !showTables.value },
                    contentAlignment = Alignment.Center,
                ) {
                    DrawableIcon(
                        if (showTables.value) R.drawable.outline_keyboard_double_arrow_up_24 else R.drawable.outline_keyboard_double_arrow_down_24,
                        if (showTables.value) stringResource(R.string.sport_tables_lab_repetitions) else stringResource(R.string.sport_tables_nous_lexique),
                        Modifier.size(26.dp),
                        AppColors.onAccent,
                    )
                }
            }
            DrawSectionContent(R.drawable.outline_360_24, stringResource(R.string.sport_th_programme), true) {
                // On to the next exercise, or leave after the last one
                if (exerciseIndex.intValue < session.lastIndex) {
                    // The guard keeps exerciseIndex at or below session.lastIndex before the session is
                    // indexed.
                    exerciseIndex.intValue += 1
                    // The duration is read after the increment, so the timer matches the exercise
                    // that is now shown.
                    timerLeft.intValue = session[exerciseIndex.intValue].dureeSec ?: 0
                    showTables.value = false
                } else if (generating) {
                    onExit()
                }
            }
        }

        // The height cap gives this inner scroll a finite height inside the scrolling outer
        // column, which Compose needs for a vertical scroll. A list taller than 150dp scrolls here
        // on its own.
        Column(
            Modifier.fillMaxWidth().heightIn(max = 150.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            session.forEachIndexed { i, exercice ->
                val isCurrent = i == exerciseIndex.intValue
                // The current row gets an accent background at 10% alpha.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(color = if (isCurrent) AppColors.accent.copy(alpha = 0.1f) else Color.Unspecified, shape = RoundedCornerShape(8.dp))
                        .clickable {
                            // Jump to the tapped exercise
                            exerciseIndex.intValue = i
                            // A tap on any row, including the current one, resets that exercise's
                            // timer the same way the buttons do.
                            timerLeft.intValue = session[i].dureeSec ?: 0
                            showTables.value = false
                        }
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Rows are numbered from 1, the same as the position pill above.
                    Text("${i + 1}.", color = AppColors.textSecondary, style = AppTextStyles.caption)
                    // Exercises before the current one are struck through. The current one is
                    // drawn in accent colour at medium weight. A long name is cut to one line with
                    // an ellipsis.
                    Text(
                        exercice.nom,
                        Modifier.weight(1f),
                        color = if (isCurrent) AppColors.accent else AppColors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.caption.copy(
                            fontWeight = if (isCurrent) FontWeight.Medium else FontWeight.Normal,
                            textDecoration = if (i < exerciseIndex.intValue) TextDecoration.LineThrough else TextDecoration.None,
                        ),
                    )
                    Text(exercice.detail, color = AppColors.textSecondary, style = AppTextStyles.caption.copy(fontSize = 10.sp))
                }
            }
        }
    }
}
