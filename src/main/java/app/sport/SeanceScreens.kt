/*
 * Draws the sport programme screen in Jetpack Compose: a header, buttons to change type and
 * generate, an optional error banner, a summary, one card per séance and a fixed list of feature
 * cards. SeanceScreen reads everything from SportUiState and reports user actions upward through
 * its callbacks, so its only local state is which séance's exercise dialog is open. Pressing a
 * card's start button opens drawExercisePager, which keeps its own exercise index, remaining
 * seconds and running flag. selectExercise is the one helper that changes those three together
 * whenever the dialog moves to another exercise, whether by button or by the countdown.
 */
package app.sport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.MaintenirEcranAllume
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import com.zalvevex.deboh.data.Exercice
import com.zalvevex.deboh.data.Seance
import kotlinx.coroutines.delay

val defaultFlags: Int = 0

/**
 * colorCardBackground, colorBorder and colorText together draw the error banner in SeanceScreen:
 * the fill, the 1 dp border, and the icon tint and message text.
 */
val colorCardBackground: Color = Color(0xFFFFFBEB)
val colorBorder: Color = Color(0xFFFDE68A)
val colorText: Color = Color(0xFF92400E)
/**
 * Each Start/End pair is read by drawSeanceCard, where Start fills the name chip and End colours
 * the chip's text.
 */
val colorCardioStart: Color = Color(0xFFE0F2FE)
val colorCardioEnd: Color = Color(0xFF075985)
val colorMobilityStart: Color = Color(0xFFF3E8FF)
val colorMobilityEnd: Color = Color(0xFF6B21A8)
/**
 * Fill for the name chip of any séance whose name matches none of the cases in drawSeanceCard; it
 * is paired with AppColors.textSecondary for the text.
 */
val colorDefaultStart: Color = Color(0xFFEEF0E9)
val colorOutline: Color = Color(0xFFE3E8DD)
val colorMuted: Color = Color(0xFFB9C4BA)
val colorHighlight: Color = Color(0xFFF6F9F3)

/**
 * Draws a pill with a white icon and white label over a 15% white fill and a 30% white border, so
 * whatever lies behind the pill still shows through.
 */
@Composable
fun drawIconLabelCard(
    iconRes: Int,
    label: String,
) {
    Row(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.15f), CircleShape)
            .border(1.dp, Color.White.copy(alpha = 0.3f), CircleShape)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = Color.White,
        )
        Text(
            text = label,
            color = Color.White,
            style = AppTextStyles.label,
        )
    }
}

/**
 * Outlined counterpart of drawIconLabelCard: no fill, a theme-outline border, a secondary-coloured
 * icon and primary-coloured text, with 3 dp instead of 4 dp vertical padding.
 */
@Composable
fun drawIconLabelSmall(
    iconRes: Int,
    label: String,
) {
    Row(
        modifier = Modifier
            .border(1.dp, AppColors.outline, CircleShape)
            .padding(horizontal = 10.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = AppColors.textSecondary,
        )
        Text(
            text = label,
            color = AppColors.textPrimary,
            style = AppTextStyles.label,
        )
    }
}

/**
 * Draws a rounded banner with a cropped background picture, a darkening gradient, a title, a
 * message and the programme's total minutes; SeanceScreen always shows it, so an empty programme
 * shows "0 min".
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun drawEmptyState(totalMinutes: Int) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp)),
    ) {
        // matchParentSize keeps the image from sizing the Box, so the banner's height comes from
        // the Column of text below and the picture is cropped to fit that height.
        Image(
            painter = painterResource(2131165367),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
        // Darkening gradient so the text stays readable over the picture
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            AppColors.overlay.copy(alpha = 0.85f),
                            AppColors.overlay.copy(alpha = 0.2f),
                        ),
                    ),
                ),
        )
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.programme_empty_title),
                color = Color.White,
                style = AppTextStyles.title.copy(fontSize = 20.sp),
            )
            Text(
                text = stringResource(R.string.programme_empty_message),
                color = Color.White.copy(alpha = 0.85f),
                style = AppTextStyles.body,
            )
            // The FlowRow holds only the minutes label; for a total of 60 it shows "60 min".
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = "$totalMinutes min",
                    color = Color.White,
                    style = AppTextStyles.label,
                )
            }
        }
    }
}

/**
 * Draws a 42 dp square with a centred icon where the whole square is clickable; selected only
 * changes the icon tint, and label serves as the icon's content description.
 */
@Composable
fun drawSelectableChip(
    iconRes: Int,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(42.dp)
            .border(1.dp, AppColors.outline, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // An unselected icon uses the secondary text colour at 40% opacity, so it reads as dimmed
        // next to a selected one in primary text colour.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = label,
            modifier = Modifier.size(18.dp),
            tint = if (selected) AppColors.textPrimary else AppColors.textSecondary.copy(alpha = 0.4f),
        )
    }
}

/**
 * The three title and description pairs are read from string resources on every composition, since
 * stringResource must be called inside a composable.
 */
@Composable
fun drawFeatureList() {
    val items = listOf(
        stringResource(R.string.programme_feature_seances_title) to
            stringResource(R.string.programme_feature_seances_desc),
        stringResource(R.string.programme_feature_biometrie_title) to
            stringResource(R.string.programme_feature_biometrie_desc),
        stringResource(R.string.programme_feature_score_title) to
            stringResource(R.string.programme_feature_score_desc),
    )

    // The cards are emitted straight into the caller's layout with no wrapper, so in SeanceScreen
    // they inherit its 16 dp vertical spacing.
    items.forEach { (title, subtitle) ->
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(text = title, color = AppColors.textPrimary, style = AppTextStyles.title)
                Text(text = subtitle, color = AppColors.textSecondary, style = AppTextStyles.body)
            }
        }
    }
}

/**
 * Shows progress as completed count over programme size, for example "2 / 5" when two ids are in
 * completedSessions and the programme holds five séances.
 */
@Composable
fun drawSectionContent(state: SportUiState) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = "${state.completedSessions.size} / ${state.programme.size}",
                color = AppColors.textPrimary,
                style = AppTextStyles.title,
            )
        }
    }
}

/**
 * Draws one séance as a card with a coloured name chip, a checkbox, the duration in minutes and a
 * start button; tapping the checkbox and starting the séance go to separate callbacks.
 */
@Composable
fun drawSeanceCard(
    seance: Seance,
    selected: Boolean,
    onClick: () -> Unit,
    onStart: () -> Unit,
) {
    // The chip colours are picked by exact name match, so "Cardio doux" gets the cardio pair,
    // while "cardio doux" or any other spelling falls to the default pair.
    val (startColor, endColor) = when (seance.name) {
        "Mobilit\u00e9" -> colorMobilityStart to colorMobilityEnd
        "Cardio doux" -> colorCardioStart to colorCardioEnd
        "Renforcement" -> AppColors.accent to Color.White
        else -> colorDefaultStart to AppColors.textSecondary
    }

    // When selected, a half-transparent accent border is added; otherwise then() receives the
    // empty Modifier and the card keeps its plain look.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (selected) {
                    Modifier.border(2.dp, AppColors.accent.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
                } else {
                    Modifier
                },
            ),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = seance.name,
                    color = endColor,
                    style = AppTextStyles.label,
                    modifier = Modifier
                        .background(startColor, CircleShape)
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                )
                // The new checked value is ignored and onClick is called instead, so the box only
                // changes once the caller updates the state that feeds selected.
                Checkbox(checked = selected, onCheckedChange = { onClick() })
            }
            Text(
                text = "${seance.duration} min",
                color = AppColors.textSecondary,
                style = AppTextStyles.body,
            )
            Button(onClick = onStart) {
                Text(text = "Commencer")
            }
        }
    }
}

/**
 * Shows a dialog that steps through a séance's exercises, with an overall progress bar, a position
 * counter, a countdown for timed exercises and buttons to pause, advance and finish.
 */
@Composable
fun drawExercisePager(
    seance: Seance,
    onDismiss: () -> Unit,
    onFinish: () -> Unit,
) {
    val items = seance.exercises
    // This return comes before any remember call, so a séance with no exercises draws nothing and
    // no dialog appears.
    if (items.isEmpty()) return

    val selectedIndex = remember { mutableIntStateOf(0) }
    // The countdown starts at the first exercise's dureeSec, or 0 when that exercise has no
    // duration.
    val timerSeconds = remember { mutableIntStateOf(items.first().dureeSec ?: 0) }
    val isRunning = remember { mutableStateOf(false) }

    val current = items[selectedIndex.intValue]
    // When this is the last exercise, the "Suivant" button turns into "Terminer" and calls
    // onFinish.
    val isLast = selectedIndex.intValue == items.lastIndex

    // Countdown of the current exercise; moves on to the next one when it reaches zero
    LaunchedEffect(isRunning.value, selectedIndex.intValue) {
        // The effect restarts whenever isRunning or the index changes, so pausing cancels the loop
        // mid-delay while timerSeconds keeps its value; resuming then waits a fresh full second
        // before the next tick. An exercise with a null dureeSec never counts down or advances on
        // its own.
        if (isRunning.value && current.dureeSec != null) {
            while (timerSeconds.intValue > 0) {
                delay(1000)
                timerSeconds.intValue -= 1
            }
            // selectExercise also clears isRunning, so after an automatic advance the next
            // exercise waits for "Démarrer". On the last exercise the loop simply stops with the
            // timer at 0.
            if (selectedIndex.intValue < items.lastIndex) {
                selectExercise(selectedIndex.intValue + 1, items, isRunning, selectedIndex, timerSeconds)
            } else {
                isRunning.value = false
            }
        }
    }

    // The fraction of the current exercise already done is added to the completed count; for
    // example, 3 exercises at index 1 with dureeSec 30 and 15 seconds left gives (1 + 0.5) / 3 =
    // 0.5. An untimed exercise adds 0, so the bar sits at index / size.
    val elapsedFraction = current.dureeSec?.let { 1f - timerSeconds.intValue.toFloat() / it } ?: 0f
    val progress = (selectedIndex.intValue + elapsedFraction) / items.size

    // The confirm button and the last-exercise button both call onFinish, while dismissing the
    // dialog or pressing "Fermer" calls onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onFinish) {
                Text(text = "Terminer")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "Fermer")
            }
        },
        title = {
            Text(text = seance.name)
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.accent,
                )
                Text(
                    text = "${selectedIndex.intValue + 1} / ${items.size}",
                    color = AppColors.textSecondary,
                    style = AppTextStyles.label,
                )
                // The seconds line appears only for timed exercises, the same condition that lets
                // the effect count down.
                if (current.dureeSec != null) {
                    Text(
                        text = "${timerSeconds.intValue} s",
                        color = AppColors.textPrimary,
                        style = AppTextStyles.title,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Flipping isRunning changes a key of LaunchedEffect above, which starts or
                    // cancels the countdown.
                    TextButton(onClick = { isRunning.value = !isRunning.value }) {
                        Text(text = if (isRunning.value) "Pause" else "D\u00e9marrer")
                    }
                    TextButton(
                        onClick = {
                            if (isLast) {
                                onFinish()
                            } else {
                                selectExercise(selectedIndex.intValue + 1, items, isRunning, selectedIndex, timerSeconds)
                            }
                        },
                    ) {
                        Text(text = if (isLast) "Terminer" else "Suivant")
                    }
                }
            }
        },
        containerColor = AppColors.surface,
    )
}

/**
 * Lays out the whole programme screen from SportUiState and passes toggles, finishes, generation
 * and type changes to the caller; the exercise dialog is drawn outside the scrolling Column.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SeanceScreen(
    state: SportUiState,
    onToggle: (String) -> Unit,
    onTerminer: (Seance) -> Unit,
    onGenerer: () -> Unit,
    onRevenirAuType: () -> Unit,
) {
    // generating both keeps the screen awake through MaintenirEcranAllume and shows the status
    // text further down, so the two always follow the same state.
    val generating = state.generating
    // The screen stays on while generating, the same flag as the text shown below.
    MaintenirEcranAllume(generating)
    // The open séance is kept with remember rather than rememberSaveable, so it does not survive a
    // configuration change and the dialog closes then.
    var selectedSeance by remember { mutableStateOf<Seance?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(2131165317),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = AppColors.accent,
            )
            Text(
                text = stringResource(R.string.programme_title),
                color = AppColors.textPrimary,
                style = AppTextStyles.headline.copy(fontSize = 24.sp),
            )
        }
        Text(
            text = if (state.personalised) {
                stringResource(R.string.programme_personalised)
            } else {
                stringResource(R.string.programme_generic)
            },
            color = AppColors.textSecondary,
            style = AppTextStyles.body,
        )

        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedButton(onClick = onRevenirAuType) {
                Text(text = "Changer de type")
            }
            // While generating, the button is disabled, so a second request cannot start until the
            // state clears the flag.
            Button(onClick = onGenerer, enabled = !state.generating) {
                Text(text = "G\u00e9n\u00e9rer")
            }
        }

        if (generating) {
            Text(
                text = stringResource(2131690039),
                color = AppColors.textSecondary,
                style = AppTextStyles.label,
            )
        }

        // The error banner appears only when state.error is non-null, and it shows the message
        // text as given.
        state.error?.let {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorCardBackground, RoundedCornerShape(12.dp))
                    .border(1.dp, colorBorder, RoundedCornerShape(12.dp))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(2131165292),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorText,
                )
                Text(text = it, color = colorText, style = AppTextStyles.body)
            }
        }

        // The total adds every séance's duration, for example 20 + 15 + 25 gives 60, which
        // drawEmptyState prints as "60 min".
        val totalDuration = state.programme.sumOf { it.duration }
        drawEmptyState(totalDuration)
        drawSectionContent(state)

        // A séance counts as completed when its id is in completedSessions, and that flag drives
        // both the checkbox and the highlighted border of its card.
        state.programme.forEach { seance ->
            val completed = state.completedSessions.contains(seance.id)
            drawSeanceCard(
                seance = seance,
                selected = completed,
                onClick = { onToggle(seance.id) },
                onStart = { selectedSeance = seance }
            )
        }

        drawFeatureList()
    }

    // onFinish reports the séance through onTerminer before clearing selectedSeance, which removes
    // the dialog and with it the pager's remembered index and timer.
    selectedSeance?.let { seance ->
        drawExercisePager(
            seance = seance,
            onDismiss = { selectedSeance = null },
            onFinish = {
                onTerminer(seance)
                selectedSeance = null
            }
        )
    }
}

// Jumps to the given exercise, resets its timer and stops the countdown
fun selectExercise(
    index: Int,
    exercises: List<Exercice>,
    isRunning: MutableState<Boolean>,
    selectedIndex: MutableIntState,
    timerSeconds: MutableIntState,
) {
    selectedIndex.intValue = index
    // Both callers pass index + 1 only after checking the current index is below lastIndex, so
    // exercises[index] stays in range. A null dureeSec sets the timer to 0.
    timerSeconds.intValue = exercises[index].dureeSec ?: 0
    isRunning.value = false
}
