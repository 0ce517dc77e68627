/*
 * Draws the weekly treatment screen from a TreatmentUiState. TreatmentContent stacks everything in
 * one vertical scroll: a title and subtitle, the drug selector, the patient header, two headings,
 * a side-effect summary, the injection plan, the injection day and the side-effect level picker.
 * The screen changes nothing itself. It sends each action out through a callback: an injection id
 * to onToggleFaite, an effect name and level 0..3 to onSetEffet, "wegovy" or "mounjaro" to
 * onChangerTraitement, and profile taps to onAllerProfil. niveauLabel gives both the summary and
 * the picker the same level names, clamped to 0..3.
 */
package app.hermes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import app.ui.components.AppIcon
import app.ui.components.AppCard
import app.ui.components.SegmentOption
import app.coach.ProtocolCatalog

// Formats an ISO date as day and month name; falls back to the input when it can't be parsed.
fun formatDate(iso: String): String = try {
    // LocalDate.parse accepts only ISO yyyy-MM-dd text. The output shows the day without a leading
    // zero and the full month name in the device language. Any parse failure is caught, so a bad
    // value is shown as received instead of crashing the screen.
    LocalDate.parse(iso).format(DateTimeFormatter.ofPattern("d MMMM", Locale.getDefault()))
} catch (_: Exception) { iso }

/**
 * The end color of the header gradient, which starts at AppColors.headerStart.
 */
val headerEndColor  = Color(0xFF2C4F3D)
val accentColor     = Color(0xFFF0F4EC)
/**
 * Inside Badge, the parameter of the same name hides this top-level value.
 */
val borderColor     = Color(0xFF35543F)
val highlightColor  = Color(0xFFB9C4BA)
val cardColor       = Color(0xFFD8DCD2)
val successColor    = Color(0xFFDFE7DC)
val warningColor    = Color(0xFFB3872F)
val amberPaleColor      = Color(0xFFFFFBEB)
val amberLightColor      = Color(0xFFFDE68A)
val brownColor    = Color(0xFF92400E)

/**
 * A rounded card with a horizontal gradient, showing the week and the injection day, plus a
 * bordered pill that calls onAllerProfil when tapped.
 */
@Composable
fun PatientHeader(patient: TreatmentUiState, onAllerProfil: () -> Unit) {
    // The shaped background comes before the 18dp padding, so the gradient fills the whole rounded
    // card, inset included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.horizontalGradient(listOf(AppColors.headerStart, headerEndColor)),
                RoundedCornerShape(16.dp)
            )
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            AppIcon(
                R.drawable.mult_aret,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppColors.textSecondary
            )
            Column {
                // Both format arguments are passed as strings: the date label and the week number
                // turned into text.
                Text(
                    stringResource(R.string.week_of, patient.date1Label, patient.semaine.toString()),
                    style = AppTextStyles.body.copy(fontWeight = FontWeight.Bold),
                    color = Color.White
                )
                // The same injection-day line that TraitementSection shows, dimmed to 80% white.
                Text(
                    stringResource(R.string.summary_jour, patient.jourHebdo),
                    style = AppTextStyles.caption,
                    color = Color.White.copy(alpha = 0.8f),
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
        }
        // Shortcut to the profile screen
        Row(
            modifier = Modifier
                .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                .clickable(onClick = onAllerProfil)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 13dp decorative icon in front of the pill's label.
            AppIcon(
                R.drawable.arrow_drop_down,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = Color.White
            )
            // The pill reuses the summary_effets text, which is also EffetsSection's title.
            Text(
                stringResource(R.string.summary_effets),
                style = AppTextStyles.caption.copy(fontWeight = FontWeight.Bold),
                color = Color.White
            )
        }
    }
}

/**
 * A pill-shaped text tag with a fill color, a text color and an optional 1dp outline.
 */
@Composable
fun Badge(
    text: String,
    containerColor: Color,
    contentColor: Color,
    borderColor: Color? = null
) {
    // With no borderColor, then() adds an empty Modifier, so the chain is unchanged and no outline
    // is drawn.
    Box(
        modifier = Modifier
            .background(containerColor, CircleShape)
            .then(if (borderColor != null) Modifier.border(1.dp, borderColor, CircleShape) else Modifier)
            .padding(horizontal = 10.dp, vertical = 3.dp)
    ) {
        Text(text, style = AppTextStyles.caption, color = contentColor)
    }
}

/**
 * A two-option segmented control. The selected option gets a filled background and bold,
 * primary-colored text.
 */
@Composable
fun DrugSelector(selected: String, onSelect: (String) -> Unit) {
    Row(
        modifier = Modifier
            .background(AppColors.selectorBackground, RoundedCornerShape(12.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The key on the left is what gets compared with selected and passed to onSelect, and the
        // right side is only display text. A selected value matching neither key highlights no
        // option.
        listOf("wegovy" to "Wegovy", "mounjaro" to "Mounjaro").forEach { (key, label) ->
            val isSelected = selected == key
            // clickable comes before the padding, so the whole padded box is the tap target.
            // Tapping the option already selected still calls onSelect.
            Box(
                modifier = Modifier
                    .background(
                        if (isSelected) AppColors.selectedBackground else Color.Transparent,
                        RoundedCornerShape(9.dp)
                    )
                    .clickable { onSelect(key) }
                    .padding(horizontal = 16.dp, vertical = 6.dp)
            ) {
                // Bold for the selected option and SemiBold for the other, so the weight changes
                // along with the color.
                Text(
                    label,
                    style = AppTextStyles.body.copy(
                        fontWeight = if (isSelected) FontWeight.Bold
                        else FontWeight.SemiBold
                    ),
                    color = if (isSelected) AppColors.textPrimary else AppColors.textMuted
                )
            }
        }
    }
}

/**
 * A card titled like the screen, with one tappable row for each planned injection in plan order.
 * An empty plan shows only the two texts.
 */
@Composable
fun ToggleFaite(patient: TreatmentUiState, onToggleFaite: (String) -> Unit) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.summary_sa_semaine), style = AppTextStyles.sectionTitle, color = AppColors.textPrimary)
        Text(stringResource(R.string.summary_traitement), style = AppTextStyles.body, color = AppColors.textMuted)
        // Each planned injection is marked done, or undone, by its date.
        patient.plan.forEach { InjectionRow(patient, it, onToggleFaite) }
    }
}

@Composable
fun EffetsSection(patient: TreatmentUiState) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            stringResource(R.string.summary_effets),
            style = AppTextStyles.caption,
            color = AppColors.textPrimary,
            modifier = Modifier.fillMaxWidth()
        )
        // Only effects with a level above 0 are listed, in the map's iteration order. If every
        // effect is 0 or the map is empty, only the title shows.
        patient.effets.filterValues { it > 0 }.forEach { (effet, niveau) ->
            Text("$effet : ${niveauLabel(niveau)}", style = AppTextStyles.body, color = AppColors.textMuted)
        }
    }
}

/**
 * A card holding only the injection-day line.
 */
@Composable
fun TraitementSection(patient: TreatmentUiState) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            stringResource(R.string.summary_jour, patient.jourHebdo),
            style = AppTextStyles.caption,
            color = AppColors.textPrimary,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Shows the molecule name, then for each side effect in ProtocolCatalog its name and a row of four
 * level options.
 */
@Composable
fun EffetSelector(patient: TreatmentUiState, onSetEffet: (effetKey: String, value: Int) -> Unit) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = patient.molecule,
            style = AppTextStyles.body,
            color = AppColors.textPrimary,
            modifier = Modifier.fillMaxWidth()
        )
        // One row of levels (0..3) per side effect; a tap saves the level.
        for (effet in ProtocolCatalog.sideEffects) {
            Text(effet, style = AppTextStyles.body, color = AppColors.textPrimary)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (niveau in 0..3) {
                    // An effect with no entry counts as 0, so "none" is highlighted for an effect
                    // never set. A tap calls onSetEffet even when that level is already chosen.
                    SegmentOption(niveauLabel(niveau), patient.effets[effet] ?: 0 == niveau, { onSetEffet(effet, niveau) }, true, divider = false)
                }
            }
        }
    }
}

/**
 * The scrolling body of the treatment screen. It only passes state and callbacks down to the
 * sections.
 */
@Composable
fun TreatmentContent(
    patient: TreatmentUiState,
    onToggleFaite: (String) -> Unit,
    onSetEffet: (effetKey: String, value: Int) -> Unit,
    onChangerTraitement: (String) -> Unit,
    onAllerProfil: () -> Unit
) {
    // The scroll is applied before the padding, so the padding scrolls with the content instead of
    // framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.summary_sa_semaine),
            style = AppTextStyles.sectionTitle.copy(fontSize = 26.sp),
            color = AppColors.textPrimary
        )
        Text(
            stringResource(R.string.summary_traitement),
            style = AppTextStyles.body,
            color = AppColors.textMuted
        )
        // Children appear top to bottom in call order. The selector here reports through
        // onChangerTraitement.
        DrugSelector(selected = patient.traitement, onSelect = onChangerTraitement)
        PatientHeader(patient, onAllerProfil)
        // Heading(patient, 0) yields a value that is called at once with (). Index 0 comes before
        // the effects and plan, and index 1 before the treatment sections.
        Heading(patient, 0)()
        EffetsSection(patient)
        ToggleFaite(patient, onToggleFaite)
        Heading(patient, 1)()
        TraitementSection(patient)
        EffetSelector(patient, onSetEffet)
    }
}

/**
 * A lazy list with one plain Text per string. The modifier has no default, so each caller must
 * give one.
 */
@Composable
fun ChoiceList(items: List<String>, modifier: Modifier) =
    LazyColumn(modifier = modifier) { items(items) { Text(it) } }

/**
 * An 18dp tinted icon followed by a label at 17sp, centered on one line.
 */
@Composable
fun IconLabel(iconRes: Int, tint: Color, label: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppIcon(iconRes, contentDescription = null, modifier = Modifier.size(18.dp), tint = tint)
        // The shared label style is copied with an explicit 17sp size, leaving its other
        // attributes intact.
        Text(label, style = AppTextStyles.label.copy(fontSize = 17.sp), color = AppColors.textPrimary)
    }
}

/** The name of a side-effect level (0 none .. 3 strong). */
@Composable
fun niveauLabel(niveau: Int): String = stringResource(
    when (niveau.coerceIn(0, 3)) {
        // Levels outside 0..3 are clamped first: -1 shows as level 0 and 7 as level 3.
        0 -> R.string.injections_niveau_aucun
        1 -> R.string.injections_niveau_leger
        2 -> R.string.injections_niveau_modere
        else -> R.string.injections_niveau_fort
    }
)

/** A planned injection: its day, dose and site; a tap marks it done or undone. */
@Composable
fun InjectionRow(patient: TreatmentUiState, injection: InjectionUi, onToggleFaite: (String) -> Unit) {
    // The tap target covers the full width and the vertical padding. The injection's id is what
    // goes back to onToggleFaite.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onToggleFaite(injection.id) }.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take the free width, which pushes the tags and the check to
        // the right end.
        Text(injection.label, style = AppTextStyles.body, color = AppColors.textPrimary, modifier = Modifier.weight(1f))
        InjectionTags(patient, injection)
        // The check icon appears only for an injection marked done. An undone one shows no marker.
        if (injection.faite) {
            AppIcon(R.drawable.ic_check, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppColors.accent)
        }
    }
}

/** A planned injection's tags: its dose (highlighted when the dose goes up) and its site. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun InjectionTags(state: InjectionsUiState, injection: InjectionUi) {
    // The dose tag uses the highlight colors when the dose goes up, and the plain badge colors
    // otherwise.
    if (injection.monteeDeDose) Badge(injection.dose, AppColors.highlight, AppColors.onHighlight)
    else Badge(injection.dose, AppColors.badgeBackground, AppColors.badgeText)
    // The site tag has no fill, only an outline.
    Badge(injection.site, Color.Transparent, AppColors.textSecondary, AppColors.outline)
}
