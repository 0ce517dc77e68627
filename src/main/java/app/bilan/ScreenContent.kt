/*
 * Builds Compose cards for several screens (symptom and side-effect levels, macro bars, a progress
 * chart, body measurements, protein, injection sites, weekly menus, a meal card and profile
 * settings) plus two helpers that turn chart data into canvas coordinates. The cards read the
 * state passed in and report actions through callbacks, so the caller owns every change to that
 * state. Local state is limited to MacroBreakdown's bar animations and SideEffectsCard's slider
 * position and drag flag, while MeasureInputs and RepasCard write into MutableState values the
 * caller passes in. chartY puts min at the bottom: with height 200 over 70..80, a value of 75
 * lands at y = 100.
 */
package app.bilan

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvevex.deboh.data.JourMenu
import com.zalvevex.deboh.data.Repas
import app.coach.MeasurementZone
import app.coach.ProtocolCatalog
import app.ui.theme.AppColors.chip as DayChipBackground
import app.ui.theme.AppColors.warning as KcalTint
import app.coach.ui.MenusUiState
import app.coach.ui.RecetteDetails
import app.coach.ui.RepasTags
import app.dashboard.AddAmountLabel
import app.ui.theme.AppColors.textMuted as ChartLabelColor
import app.dashboard.CurvePoint
import app.dashboard.showIconLabel as DashboardSectionHeader
import app.dashboard.DashboardUiState
import app.ui.theme.AppColors.warning as GainColor
import app.ui.theme.AppColors.success as LossColor
import app.dashboard.MeasuresButtonContent
import app.ui.theme.AppColors.accent as ProteinTint
import app.dashboard.drawDashedLegend
import app.dashboard.drawProgressChart
import app.dashboard.formatWeight as formatNumber
import app.hermes.IconLabel as InjectionSectionHeader
import app.hermes.InjectionTags
import app.hermes.InjectionUi
import app.hermes.InjectionsUiState
import app.ui.theme.AppColors.selectedBackground as SelectedRowBackground
import app.ui.theme.AppColors.warning as SymptomTint
import app.ui.theme.AppColors.border as UncheckedRing
import app.ui.theme.AppColors.warningBackground as WarningBackground
import app.ui.theme.AppColors.warningBorder as WarningBorder
import app.ui.theme.AppColors.warningText as WarningText
import app.profile.PasswordFieldLabel
import app.profile.ProfilForm
import app.profile.ProfilUiState
import app.ui.theme.AppColors.error as ProfileErrorColor
import app.profile.ProfileOptions
import app.ui.components.fieldColors as profileFieldColors
import app.ui.theme.AppColors.track as BarTrack
import app.recap.Macro
import app.ui.theme.AppColors.infoBackground as NoteBackground
import app.ui.theme.AppColors.infoBorder as NoteBorder
import app.ui.theme.AppColors.infoText as NoteText
import app.recap.RecapUiState
import app.ui.theme.AppColors.Accent
import app.ui.theme.AppFontFamily
import app.ui.theme.AppColors.badgeBackground as BadgeBackground
import app.ui.theme.AppColors.badgeText as BadgeText
import app.ui.theme.AppTextStyles.body as BodyStyle
import app.ui.theme.AppTextStyles.caption as CaptionStyle
import app.ui.theme.AppColors.surface as CardSurface
import app.ui.theme.AppColors.accent as CursorColor
import app.ui.theme.AppColors.border as FieldBorder
import app.ui.theme.AppColors.accent as FieldBorderFocused
import app.ui.theme.AppColors.outline as OutlineColor
import app.ui.theme.AppColors.TextPrimary
import app.ui.theme.AppColors.TextSecondary
import app.ui.theme.AppTextStyles.title as TitleStyle
import app.ui.theme.AppColors.track as TrackColor
import app.ui.components.AppIcon
import app.ui.components.SegmentOption
import java.util.Locale
import kotlin.math.roundToInt

/** Niveaux de chaque symptôme, avec un encart d'alerte dès qu'un niveau atteint 3. */
@Composable
fun SymptomLevels(state: SymptomsUiState, onSelect: (String, Int) -> Unit) {
    Text(text = stringResource(2131689576), color = TextSecondary, style = CaptionStyle)
    // Four labels in level order, so a label's index is the level value 0..3 that is stored for a
    // symptom and passed to onSelect.
    val levels = listOf(
        stringResource(2131689741),
        stringResource(2131689743),
        stringResource(2131689744),
        stringResource(2131689742),
    )
    // Rows follow the catalog's symptom order, so levels stored under names outside the catalog
    // are not shown as rows.
    for (symptom in ProtocolCatalog.symptoms) {
        // A symptom with no entry in the map shows as level 0, so the first segment is selected by
        // default.
        val current = state.levels[symptom] ?: 0
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(text = symptom, color = TextPrimary, style = BodyStyle)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A segment is selected by equality with the stored level, so a level of 0..3
                // highlights exactly one segment per symptom, and every segment after the first
                // gets a divider.
                levels.forEachIndexed { index, label ->
                    SegmentOption(label, current == index, { onSelect(symptom, index) }, true, divider = index > 0)
                }
            }
        }
    }
    // Checks every value in the map, including symptoms not in the catalog. The alert appears as
    // soon as any level reaches 3, the top segment, and disappears once all levels drop below it.
    if (state.levels.values.any { it >= 3 }) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(WarningBackground)
                .border(BorderStroke(1.dp, WarningBorder), RoundedCornerShape(12.dp))
                .padding(12.dp),
        ) {
            Text(text = stringResource(2131689575), color = WarningText, style = CaptionStyle)
        }
    }
}

/** Répartition des macros, chaque barre s'anime jusqu'à son pourcentage. */
@Composable
fun MacroBreakdown(macros: List<Macro>, state: RecapUiState) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(text = stringResource(2131689606), color = TextPrimary, style = TitleStyle.copy(fontSize = 17.sp))
        for (macro in macros) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                        AppIcon(macro.icon, null, Modifier.size(16.dp), TextSecondary)
                        Text(text = macro.label, color = TextPrimary, style = BodyStyle)
                        Box(
                            modifier = Modifier
                                .background(BadgeBackground, RoundedCornerShape(50))
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            Text(text = macro.badge, color = BadgeText, style = CaptionStyle.copy(fontSize = 10.sp))
                        }
                    }
                    // Amount and percent are converted to strings and inserted into one formatted
                    // resource, so their display order and units come from that resource.
                    Text(
                        text = stringResource(2131689605, macro.amount.toString(), macro.percent.toString()),
                        color = TextPrimary,
                        style = BodyStyle.copy(fontWeight = FontWeight.SemiBold),
                    )
                }
                // The target is the percent as a fraction clamped to 0..1, so 45 gives 0.45 and
                // 135 gives a full bar. Each change animates over 800 ms from the bar's current
                // width, and the label only names the animation for tooling.
                val progress by animateFloatAsState(
                    targetValue = (macro.percent / 100f).coerceIn(0f, 1f),
                    animationSpec = tween(durationMillis = 800),
                    label = macro.label,
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp)
                        .height(10.dp)
                        .background(BarTrack, RoundedCornerShape(50)),
                ) {
                    // The fill takes a fraction of the track's width and shares its 10 dp height
                    // and rounded shape, so it never extends past the track.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(progress)
                            .height(10.dp)
                            .background(macro.color, RoundedCornerShape(50)),
                    )
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(NoteBackground, RoundedCornerShape(12.dp))
                .border(1.dp, NoteBorder, RoundedCornerShape(12.dp))
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIcon(2131165316, null, Modifier.size(16.dp), NoteText)
            // Converts millilitres to litres with one decimal in the device locale, so 1750 ml
            // gives 1.8, or 1,8 under a French locale.
            Text(
                text = stringResource(2131689597, String.format(Locale.getDefault(), "%.1f", state.waterMl / 1000.0)),
                color = NoteText,
                style = BodyStyle,
            )
        }
    }
}

/** Courbe des points et sa légende ; l'axe vertical va de (min - 2) à (max + 1). */
@Composable
fun ProgressChartCard(points: List<CurvePoint>, textMeasurer: TextMeasurer) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AppIcon(2131165357, null, Modifier.size(20.dp), Accent)
            Text(text = stringResource(2131689681), color = TextPrimary, style = TitleStyle.copy(fontSize = 17.sp))
        }
        // Missing weights or projections are dropped before the range is computed, so gaps in
        // either series do not pull the axis toward zero.
        val weights = points.mapNotNull { it.weight }
        val projections = points.mapNotNull { it.projection }
        val all = weights + projections
        // The points must yield at least one weight or projection, since min() and max() throw
        // NoSuchElementException on an empty list. The padding of 2 below and 1 above keeps the
        // range at least 3 wide: weights 80..84 with a projection of 78 give an axis of 76..85.
        val minY = all.min() - 2
        val maxY = all.max() + 1
        val labelStyle = TextStyle(color = ChartLabelColor, fontSize = 10.sp, fontFamily = AppFontFamily)
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(210.dp)
                .padding(top = 16.dp),
        ) {
            // The chart is drawn into a 210 dp canvas whose top 16 dp is padding. It receives the
            // computed bounds and label style along with the raw points, nulls included.
            drawProgressChart(maxY, minY, textMeasurer, labelStyle, points)
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The two legend entries pair a solid accent swatch and a dashed line drawn by
            // drawDashedLegend, each followed by its caption.
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(16.dp, 8.dp).background(Accent, RoundedCornerShape(4.dp)))
                Text(text = stringResource(2131689712), color = TextSecondary, style = CaptionStyle)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Canvas(modifier = Modifier.size(16.dp, 2.dp)) { drawDashedLegend() }
                Text(text = stringResource(2131689714), color = TextSecondary, style = CaptionStyle)
            }
        }
    }
}

/** Indication dans le champ : dernière valeur connue, sinon l'unité. */
@Composable
fun MeasurePlaceholder(state: DashboardUiState, zone: MeasurementZone) {
    // Looks up the latest measure by the zone's name, which is the same key MeasuresCard and
    // MeasureInputs use.
    val dto = state.latestMeasures[zone.name]
    // With no stored measure the hint falls back to the literal unit; otherwise it shows the
    // current value through formatNumber.
    Text(text = dto?.let { formatNumber(it.current) } ?: "cm", color = TextSecondary, style = BodyStyle)
}

/**
 * Renders one 112 dp text field per catalog zone, keyed in the caller-owned map by zone name, with
 * the zone's latest value as placeholder. Input is kept as raw text with no parsing or validation
 * here, and a missing entry shows an empty field. Each edit assigns a new map built with plus,
 * which keeps the other zones' entries and replaces only this zone's. Assigning the state value is
 * what triggers recomposition.
 */
@Composable
fun MeasureInputs(inputs: MutableState<Map<String, String>>, state: DashboardUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (zone in ProtocolCatalog.zones) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = zone.name, color = TextPrimary, style = BodyStyle)
                OutlinedTextField(
                    value = inputs.value[zone.name] ?: "",
                    onValueChange = { inputs.value = inputs.value + (zone.name to it) },
                    modifier = Modifier.width(112.dp),
                    placeholder = { MeasurePlaceholder(state, zone) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        cursorColor = CursorColor,
                        focusedBorderColor = FieldBorderFocused,
                        unfocusedBorderColor = FieldBorder,
                    ),
                )
            }
        }
    }
}

/** Dernières mesures par zone avec l'écart arrondi au dixième. */
@Composable
fun MeasuresCard(onOpen: () -> Unit, state: DashboardUiState) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        DashboardSectionHeader(2131165344, Accent, stringResource(2131689694))
        for (zone in ProtocolCatalog.zones) {
            val dto = state.latestMeasures[zone.name]
            // Rounds the change to one decimal. For example, current 82.34 and previous 83.0 give
            // -0.66; times 10 that is -6.6, roundToInt gives -7, and the result is -0.7. A zone
            // without a measure yields null.
            val delta = dto?.let { ((it.current - it.previous) * 10).roundToInt() / 10.0 }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = zone.name, color = TextSecondary, style = BodyStyle)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A zone without a measure shows a dash in place of a value.
                    Text(
                        text = dto?.let { "${formatNumber(it.current)} cm" } ?: "\u2014",
                        color = TextPrimary,
                        style = BodyStyle.copy(fontWeight = FontWeight.SemiBold),
                    )
                    // A change that rounds to zero, such as 0.04 cm, is hidden, as are zones that
                    // have no data.
                    if (delta != null && delta != 0.0) {
                        // Only gains get an explicit plus sign added here. A decrease is drawn in
                        // the loss colour and an increase in the gain colour.
                        Text(
                            text = (if (delta > 0.0) "+" else "") + formatNumber(delta) + " cm",
                            color = if (delta < 0.0) LossColor else GainColor,
                            style = CaptionStyle,
                        )
                    }
                }
            }
        }
        // Opening the measures flow is left to the caller through onOpen, and the button's content
        // is the shared MeasuresButtonContent lambda.
        OutlinedButton(
            onClick = onOpen,
            modifier = Modifier.fillMaxWidth().height(38.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent, contentColor = TextPrimary),
            border = BorderStroke(1.dp, OutlineColor),
            content = MeasuresButtonContent,
        )
    }
}

/**
 * Shows grams eaten against the target, a progress bar, quick-add buttons and, when positive, a
 * count of days on target. The quick-add buttons only report an amount through onAdd, so the new
 * total appears once the caller updates the state.
 */
@Composable
fun ProteinCard(state: DashboardUiState, onAdd: (Int) -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        DashboardSectionHeader(2131165298, ProteinTint, stringResource(2131689717))
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(text = "${state.proteinGrams} g", color = TextPrimary, style = TitleStyle.copy(fontSize = 28.sp))
            Text(text = "/ ${state.proteinTarget} g", color = TextSecondary, style = BodyStyle)
        }
        // The ratio is not clamped here, so 150 g against a 120 g target gives 1.25.
        LinearProgressIndicator(
            // Without a weight the target is 0; 0 / 0 would be NaN, which the indicator refuses.
            progress = { state.proteinGrams.toFloat() / state.proteinTarget.coerceAtLeast(1) },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(12.dp),
            color = Accent,
            trackColor = TrackColor,
        )
        // Ajouts rapides.
        Row(modifier = Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Fixed increments of 10, 20 and 30 g, each passed unchanged to onAdd.
            for (amount in listOf(10, 20, 30)) {
                OutlinedButton(
                    onClick = { onAdd(amount) },
                    modifier = Modifier.height(34.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent, contentColor = TextPrimary),
                    border = BorderStroke(1.dp, OutlineColor),
                    contentPadding = PaddingValues(14.dp, 6.dp, 14.dp, 6.dp),
                ) {
                    AddAmountLabel(amount)
                }
            }
        }
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIcon(2131165319, null, Modifier.size(12.dp), TextSecondary)
            Text(text = stringResource(2131689716), color = TextSecondary, style = CaptionStyle)
        }
        // At zero the streak line is left out entirely rather than showing a count of 0.
        if (state.daysOnTarget > 0) {
            Text(
                text = stringResource(2131689692, state.daysOnTarget),
                modifier = Modifier.padding(top = 6.dp),
                color = TextSecondary,
                style = CaptionStyle,
            )
        }
    }
}

/**
 * Lists every injection site as a row styled by its selected flag, with its tags in a wrapping
 * row. Only the round check box is clickable. It hands the whole InjectionUi to onSelect, so the
 * caller decides what selecting means. A selected site gets the selected background, a faint
 * accent border, a filled accent circle with a white check icon and a struck-through label in the
 * secondary colour.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InjectionSitesCard(state: InjectionsUiState, onSelect: (InjectionUi) -> Unit) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        InjectionSectionHeader(2131165302, Accent, stringResource(2131689753))
        for (injection in state.injections) {
            val selected = injection.selected
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (selected) SelectedRowBackground else CardSurface, RoundedCornerShape(16.dp))
                    .border(1.dp, if (selected) Accent.copy(alpha = 0.3f) else OutlineColor, RoundedCornerShape(16.dp))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Case à cocher ronde.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(if (selected) Accent else Color.Transparent, CircleShape)
                        .border(2.dp, if (selected) Accent else UncheckedRing, CircleShape)
                        .clickable { onSelect(injection) },
                    contentAlignment = Alignment.Center,
                ) {
                    if (selected) {
                        AppIcon(2131165310, null, Modifier.size(16.dp), Color.White)
                    }
                }
                // weight(1f) lets the label and tags take the width left between the check box and
                // the trailing icon.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = injection.label,
                        color = if (selected) TextSecondary else TextPrimary,
                        style = BodyStyle.copy(
                            fontWeight = FontWeight.SemiBold,
                            textDecoration = if (selected) TextDecoration.LineThrough else TextDecoration.None,
                        ),
                    )
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        InjectionTags(state, injection)
                    }
                }
                AppIcon(2131165353, null, Modifier.size(16.dp), if (selected) Accent else TextSecondary)
            }
        }
        Text(text = stringResource(2131689755), color = TextSecondary, style = CaptionStyle)
    }
}

/** Curseurs 0..3 par effet secondaire ; la valeur n'est transmise qu'au relâchement. */
@Composable
fun SideEffectsCard(state: InjectionsUiState, onLevelChange: (String, Int) -> Unit) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        InjectionSectionHeader(2131165293, SymptomTint, stringResource(2131689763))
        Text(text = stringResource(2131689762), color = TextSecondary, style = BodyStyle)
        for (symptom in ProtocolCatalog.symptoms) {
            // The saved level comes from the state map and defaults to 0 when the symptom has no
            // entry.
            val saved = state.symptoms[symptom] ?: 0
            // The slider position is held locally so dragging does not wait on a round trip
            // through the caller. Keying remember on the symptom resets it if a different symptom
            // comes to occupy this loop position.
            val level = remember(symptom) { mutableFloatStateOf(saved.toFloat()) }
            // True from the first onValueChange of a drag until onValueChangeFinished.
            val dragging = remember(symptom) { mutableStateOf(false) }
            // Resynchronise le curseur avec la valeur enregistrée hors glissement.
            LaunchedEffect(saved) {
                // Skipping the reset while dragging keeps a saved value that arrives mid-drag from
                // moving the thumb under the user's finger. A change of saved outside a drag moves
                // the slider to it.
                if (!dragging.value) level.floatValue = saved.toFloat()
            }
            Column {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(text = symptom, color = TextPrimary, style = BodyStyle)
                    // The label follows the live slider value, truncated and clamped to a label
                    // index, so it changes while dragging before anything is saved.
                    Text(
                        text = listOf(
                            stringResource(2131689741),
                            stringResource(2131689743),
                            stringResource(2131689744),
                            stringResource(2131689742),
                        )[level.floatValue.toInt().coerceIn(0, 3)],
                        color = TextSecondary,
                        style = CaptionStyle,
                    )
                }
                // With valueRange 0..3 and steps = 2, the slider snaps to the four positions 0, 1,
                // 2 and 3. onLevelChange fires only on release, with the value rounded to an Int.
                Slider(
                    value = level.floatValue,
                    onValueChange = {
                        dragging.value = true
                        level.floatValue = it
                    },
                    modifier = Modifier.height(28.dp),
                    valueRange = 0f..3f,
                    steps = 2,
                    onValueChangeFinished = {
                        dragging.value = false
                        onLevelChange(symptom, level.floatValue.roundToInt())
                    },
                    colors = SliderDefaults.colors(
                        thumbColor = Accent,
                        activeTrackColor = Accent,
                        activeTickColor = Color.Transparent,
                        inactiveTrackColor = TrackColor,
                        inactiveTickColor = Color.Transparent,
                    ),
                )
            }
        }
        // The alert reads the saved map under that exact literal key, not the slider. It therefore
        // appears only once the caller's state holds a level of 2 or more for that name.
        if ((state.symptoms["Naus\u00e9es"] ?: 0) >= 2) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(WarningBackground, RoundedCornerShape(12.dp))
                    .border(1.dp, WarningBorder, RoundedCornerShape(12.dp))
                    .padding(12.dp),
            ) {
                Text(text = stringResource(2131689736), color = WarningText, style = BodyStyle)
            }
        }
        Text(
            text = stringResource(2131689746),
            modifier = Modifier.fillMaxWidth(),
            color = TextSecondary,
            textAlign = TextAlign.End,
            style = CaptionStyle,
        )
    }
}

/**
 * Shows one equal-width chip per menu day, highlighting the day whose name equals selectedDay,
 * followed by a summary line of average calories and protein and the period. Tapping a chip passes
 * that JourMenu to onSelectDay, and the highlight moves only when the caller updates selectedDay.
 */
@Composable
fun WeekMenusCard(state: MenusUiState, onSelectDay: (JourMenu) -> Unit) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = stringResource(2131689892), color = TextPrimary, style = TitleStyle.copy(fontSize = 17.sp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for (menu in state.days) {
                // Days are compared by their name string, so two menus with the same day name
                // would both be highlighted.
                val selected = menu.day == state.selectedDay
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .background(if (selected) Accent else DayChipBackground, RoundedCornerShape(12.dp))
                        .clickable { onSelectDay(menu) }
                        .padding(vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Shows the first three characters of the day name, so Lundi becomes Lun;
                    // shorter names are shown whole.
                    Text(
                        text = menu.day.take(3),
                        color = if (selected) Color.White else TextPrimary,
                        style = CaptionStyle.copy(fontSize = 10.sp, fontWeight = FontWeight.SemiBold),
                    )
                    Text(
                        text = menu.calories.toString(),
                        color = if (selected) Color.White else TextPrimary,
                        style = CaptionStyle.copy(fontWeight = FontWeight.Bold),
                    )
                    Text(
                        text = "kcal",
                        color = if (selected) Color.White.copy(alpha = 0.7f) else TextSecondary,
                        textAlign = TextAlign.Center,
                        style = CaptionStyle.copy(fontSize = 9.sp),
                    )
                }
            }
        }
        // Moyennes journalières sur les jours du menu.
        val averageCalories = if (state.days.isEmpty()) 0 else (state.days.sumOf { it.calories } / state.days.size.toDouble()).roundToInt()
        // Uses the same averaging as calories: protein of 90, 110 and 100 g over three days gives
        // 300 / 3 = 100. An empty week gives 0 instead of dividing by zero.
        val averageProtein = if (state.days.isEmpty()) 0 else (state.days.sumOf { it.protein } / state.days.size.toDouble()).roundToInt()
        // The three formatted resources are joined with no separator added here.
        Text(
            text = stringResource(2131689879, averageCalories, averageProtein) +
                stringResource(2131689872, state.periodStart, state.periodEnd) +
                stringResource(2131689874),
            color = TextSecondary,
            style = CaptionStyle,
        )
    }
}

/**
 * Lays out a meal card: an optional image chosen from the image key, a type header, the name,
 * calories and protein, wrapping tags when there are any, and a toggle that expands the recipe
 * details when a recipe exists. The expanded flag belongs to the caller, which controls whether it
 * survives or resets apart from this card.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RepasCard(repas: Repas, expanded: MutableState<Boolean>) {
    Column {
        // Maps the key to a drawable by substring, testing plat1 first, so a key such as plat12
        // also selects the first image. A null or unmatched key leaves image null, and no image is
        // drawn.
        val image = repas.imageKey?.let {
            when {
                it.contains("plat1") -> 2131165365
                it.contains("plat2") -> 2131165366
                else -> null
            }
        }
        if (image != null) {
            Image(
                painter = painterResource(image),
                contentDescription = repas.name,
                modifier = Modifier.fillMaxWidth().height(150.dp),
                contentScale = ContentScale.Crop,
            )
        }
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Each meal type maps to the same symbol under both its French and its English
                // name, and any other type gets a default symbol.
                val emoji = when (repas.type) {
                    "Collation", "Snack" -> "\ud83c\udf4e"
                    "D\u00eener", "Dinner" -> "\ud83c\udf19"
                    "Lunch", "D\u00e9jeuner" -> "\ud83c\udf7d\ufe0f"
                    "Breakfast", "Petit-d\u00e9jeuner" -> "\ud83e\udd63"
                    else -> "\ud83c\udf74"
                }
                Text(text = emoji, style = BodyStyle.copy(fontSize = 18.sp))
                // Locale.ROOT keeps the uppercase form independent of the device language, where
                // rules such as the Turkish dotted i would otherwise change the letters.
                Text(
                    text = repas.type.uppercase(Locale.ROOT),
                    color = Accent,
                    style = CaptionStyle.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 0.8.sp),
                )
            }
            Text(
                text = repas.name,
                color = TextPrimary,
                style = BodyStyle.copy(fontWeight = FontWeight.SemiBold, lineHeight = 20.sp),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                    AppIcon(2131165319, null, Modifier.size(12.dp), KcalTint)
                    Text(text = "${repas.calories} kcal", color = TextSecondary, style = CaptionStyle)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                    AppIcon(2131165298, null, Modifier.size(12.dp), Accent)
                    Text(text = stringResource(2131689883, repas.protein), color = TextSecondary, style = CaptionStyle)
                }
            }
            // The tag row is skipped for an empty list so that no empty spacing is added.
            if (repas.tags.isNotEmpty()) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    RepasTags(repas)
                }
            }
            // Copied to a local so that the smart cast to non-null holds for the block below.
            val recipe = repas.recipe
            if (recipe != null) {
                HorizontalDivider(modifier = Modifier.padding(top = 4.dp), color = OutlineColor)
                // Tapping anywhere on the row flips the caller's expanded flag, which switches the
                // caption and shows or hides the details.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { expanded.value = !expanded.value }
                        .padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppIcon(2131165300, null, Modifier.size(14.dp), Accent)
                    Text(
                        text = stringResource(if (expanded.value) 2131689878 else 2131689891),
                        color = Accent,
                        style = CaptionStyle.copy(fontWeight = FontWeight.SemiBold),
                    )
                }
                // The details enter and leave with AnimatedVisibility's default animation instead
                // of appearing abruptly.
                androidx.compose.animation.AnimatedVisibility(visible = expanded.value) {
                    RecetteDetails(recipe)
                }
            }
        }
    }
}

/** Abscisse du point [index], les points étant répartis sur [width] à partir de [left]. */
fun chartX(left: Float, width: Float, points: List<*>, index: Int): Float {
    // With fewer than two points the divisor falls back to 1, so a single point sits at left and
    // an empty list never divides by zero.
    val steps = points.size - 1
    // Points are spread evenly. With width 300, left 20 and four points, steps is 3, so index 2
    // lands at 300 / 3 * 2 + 20 = 220 and the last index at 320.
    return width / (if (steps >= 1) steps else 1) * index + left
}

/** Ordonnée de [value] sur une hauteur [height] couvrant [min]..[max]. */
fun chartY(height: Float, min: Double, max: Double, value: Double): Float =
    ((1 - (value - min) / (max - min)) * height).toFloat()

/**
 * Shows a masked single-line password field whose text is fully controlled by state.password and
 * onPasswordChange. The field is disabled while a save is running, and any error text from the
 * state appears below it.
 */
@Composable
fun PasswordSection(state: ProfilUiState, onPasswordChange: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = stringResource(2131690004), color = TextSecondary, style = BodyStyle)
        OutlinedTextField(
            value = state.password,
            onValueChange = onPasswordChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isSaving,
            label = PasswordFieldLabel,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            colors = profileFieldColors(),
        )
        // Copied to a local so that the null check smart-casts it for Text.
        val error = state.passwordError
        if (error != null) {
            Text(text = error, color = ProfileErrorColor, style = BodyStyle)
        }
    }
}

/**
 * Emits the options in a wrapping row followed by an icon-and-caption row, with no container of
 * its own, so the caller's layout decides how the two are stacked.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProfileOptionsSection(state: ProfilUiState, form: ProfilForm) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        ProfileOptions(state, form)
    }
    Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        AppIcon(2131165323, null, Modifier.size(14.dp), TextSecondary)
        Text(text = stringResource(2131689947), color = TextSecondary, style = CaptionStyle)
    }
}

/**
 * Title over subtitle with 16 dp padding; the subtitle uses the secondary colour with an 18 sp
 * line height.
 */
@Composable
fun InfoBlock(title: String, subtitle: String) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = title, color = TextPrimary, style = BodyStyle.copy(fontWeight = FontWeight.SemiBold))
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 6.dp),
            color = TextSecondary,
            style = CaptionStyle.copy(lineHeight = 18.sp),
        )
    }
}
