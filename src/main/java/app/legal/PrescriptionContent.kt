/*
 * Builds the slot contents of a prescription screen. Each top-level function takes plain values
 * and callbacks and returns a composable lambda with a FlowRowScope or ColumnScope receiver, so
 * the caller decides which FlowRow or Column hosts it. These builders keep no state of their own.
 * The composables read the arguments captured when the lambda was made and report user input only
 * through the callbacks. Form edits go out as an updater function, while line actions, menu keys
 * and display modes go back as values. Several color aliases name one theme color: accent backs
 * AccentColor, EmphasisColor, PrimaryColor and SelectedColor.
 */
package app.legal

import actions.PrimaryActionContent
import actions.SecondaryActionContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import choices.DropdownChoices
import com.zalvevex.deboh.model.LignePrescription
import app.ui.components.AppIcon as DrawableIcon
import app.ui.components.SectionTitle
import details.DetailSummary
import app.ui.components.InfoChip
import modes.DisplayMode
import orders.Author
import orders.Entry
import app.ui.theme.AppColors.highlight as HighlightColor
import app.ui.components.ChoiceOption
import prescription.ConfirmLineContent
import app.ui.theme.AppColors.accent as EmphasisColor
import app.ui.components.FormField
import prescription.NotesPlaceholder
import app.profile.ProfilForm as PrescriptionForm
import app.profile.ProfilUiState as PrescriptionSummary
import app.profile.copy
import app.ui.theme.AppColors.surface as ReviewButtonContainer
import app.ui.theme.AppColors.warningText as ReviewButtonContent
import app.ui.theme.AppColors.warningBackground as ReviewCardBackground
import app.ui.theme.AppColors.warningBorder as ReviewCardBorder
import app.ui.theme.AppColors.warningText as ReviewIconTint
import app.ui.components.SectionButton as SmallActionButton
import app.ui.components.InfoChip as StatItem
import app.ui.components.fieldColors
import app.ui.theme.AppColors.accent as AccentColor
import app.ui.theme.AppTextStyles.body as BodyStyle
import app.ui.theme.AppColors.border as BorderColor
import app.ui.theme.AppTextStyles.caption as CaptionStyle
import app.ui.theme.AppColors.onAccent as OnPrimaryColor
import app.ui.theme.AppColors.accent as PrimaryColor
import app.ui.theme.AppColors.accent as SelectedColor
import app.ui.theme.AppColors.TextPrimary
import app.ui.theme.AppColors.TextSecondary
import app.ui.theme.AppTextStyles.title as TitleStyle

// Clickable text chips; each pair holds the value passed back and its label resource.
@OptIn(ExperimentalLayoutApi::class)
fun quickChoiceChips(
    choices: List<Pair<QuickChoice, Int>>,
    onPick: (QuickChoice) -> Unit,
): @Composable FlowRowScope.() -> Unit = {
    for ((choice, labelRes) in choices) {
        // Clip comes before clickable so the press ripple is cut to the 8dp corners. Padding comes
        // after clickable, so the touch area includes the padding.
        Text(
            stringResource(labelRes),
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable { onPick(choice) }
                .padding(horizontal = 4.dp, vertical = 6.dp),
            color = TextSecondary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = CaptionStyle,
        )
    }
}

/**
 * Always shows the value chip and adds a second chip only when info.extraLabel is non-null. The
 * label is read into a local so the null check smart-casts it for the format call below.
 */
@OptIn(ExperimentalLayoutApi::class)
fun detailChips(
    value: String,
    info: DetailSummary,
): @Composable FlowRowScope.() -> Unit = {
    InfoChip(stringResource(2131689780), value)
    val extra = info.extraLabel
    if (extra != null) {
        // The second chip's text is a formatted resource filled with the label and with extraValue
        // as its toString() text, whatever type extraValue has.
        InfoChip(
            stringResource(2131689783),
            stringResource(2131689784, extra, info.extraValue.toString()),
        )
    }
}

// Menu entries: the key is passed back on click and the menu is closed.
fun choiceMenuItems(
    onSelect: (String) -> Unit,
    expanded: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    for ((key, labelRes) in DropdownChoices) {
        // Items follow the order of DropdownChoices, and each entry is split into a key string and
        // a label resource. onSelect runs before expanded is set to false, so the handler gets the
        // key while the state still reads open.
        DropdownMenuItem(
            text = { Text(stringResource(labelRes)) },
            onClick = {
                onSelect(key)
                expanded.value = false
            },
        )
    }
}

/**
 * Both buttons use the same 14dp shape. The first is solid white with accent text. The second is
 * white at 10% alpha with a 1dp border at 40% alpha, so it reads as the lesser action. Their inner
 * content comes from PrimaryActionContent and SecondaryActionContent.
 */
@OptIn(ExperimentalLayoutApi::class)
fun actionButtons(
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
): @Composable FlowRowScope.() -> Unit = {
    Button(
        onClick = onPrimary,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = AccentColor),
        content = PrimaryActionContent,
    )
    Button(
        onClick = onSecondary,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White.copy(alpha = 0.1f),
            contentColor = Color.White,
        ),
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.4f)),
        content = SecondaryActionContent,
    )
}

/**
 * Emits author plus entry label, an optional highlight marker, then the formatted date. As
 * FlowRowScope content, each of these items wraps as a whole piece.
 */
@OptIn(ExperimentalLayoutApi::class)
fun entryMeta(
    author: Author,
    entry: Entry,
): @Composable FlowRowScope.() -> Unit = {
    Text(author.name + " " + entry.label, color = TextSecondary, style = CaptionStyle)
    if (entry.highlighted) {
        // Icon and label share one Row, so the flow row treats the marker as a single item and
        // never splits the icon from its text.
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The content description is null because the text next to it carries the meaning.
            // Both use HighlightColor, so they match.
            DrawableIcon(2131165296, null, Modifier.size(12.dp), HighlightColor)
            Text(
                stringResource(2131689749),
                color = HighlightColor,
                style = CaptionStyle.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
    Text(stringResource(2131689758, entry.date), color = TextSecondary, style = CaptionStyle)
}

// Lines waiting for review get two actions each; confirmed lines are listed below.
fun prescriptionLines(
    summary: PrescriptionSummary,
    onLineAction: (LignePrescription, Boolean) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Text(stringResource(2131689921), color = TextSecondary, style = CaptionStyle)
    for (line in summary.pendingLines) {
        // Draws one warning-styled card per pending line, before any confirmed lines. Background
        // and border share the 12dp shape, and padding comes last so the content sits inside the
        // border. For example, with two pending lines, two cards render above the confirmed list.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ReviewCardBackground, RoundedCornerShape(12.dp))
                .border(1.dp, ReviewCardBorder, RoundedCornerShape(12.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This icon is decorative and has no content description. It is tinted with the
                // same warning color as the review button text.
                DrawableIcon(2131165292, null, Modifier.size(16.dp), ReviewIconTint)
                Text(
                    stringResource(2131689914),
                    color = TextPrimary,
                    style = BodyStyle.copy(fontWeight = FontWeight.SemiBold),
                )
            }
            // Dose and formatted date are joined by a middle dot. A dose of "5 mg" shows as "5 mg
            // · " followed by the date resource filled with line.date.
            Text(
                line.dose + " \u00b7 " + stringResource(2131689916, line.date),
                color = TextPrimary,
                style = TitleStyle.copy(fontSize = 17.sp),
            )
            Text(stringResource(2131689913), color = TextSecondary, style = CaptionStyle)
            // Each button sits in a Box weighted 1f, so the two split the row width equally, minus
            // the 10dp gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Box(Modifier.weight(1f)) {
                    // This button reports the line with false.
                    SmallActionButton(
                        stringResource(2131689920),
                        iconRes = 2131165356,
                        containerColor = ReviewButtonContainer,
                        contentColor = ReviewButtonContent,
                        onClick = { onLineAction(line, false) },
                    )
                }
                Box(Modifier.weight(1f)) {
                    // This button reports the same line with true. The caller can tell the two
                    // actions apart only by this flag. The fixed 42dp height and full width keep
                    // it level with its neighbour inside the equal box.
                    Button(
                        onClick = { onLineAction(line, true) },
                        modifier = Modifier.fillMaxWidth().height(42.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor, contentColor = OnPrimaryColor),
                        content = ConfirmLineContent,
                    )
                }
            }
        }
    }
    val lines = summary.lines
    if (lines.isEmpty()) {
        // Shown only when summary.lines is empty. Pending lines are not counted, so this message
        // can appear under pending cards.
        Text(stringResource(2131689923), color = TextSecondary, style = CaptionStyle)
    } else {
        for (line in lines) {
            // SpaceBetween pushes the dose to the left edge and the date to the right. The border
            // shape matches the pending cards.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, BorderColor, RoundedCornerShape(12.dp))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    line.dose,
                    color = TextPrimary,
                    style = BodyStyle.copy(fontWeight = FontWeight.SemiBold),
                )
                Text(stringResource(2131689916, line.date), color = TextSecondary, style = CaptionStyle)
            }
        }
    }
}

/**
 * Each field sends a function that copies the form with one property replaced. The caller can then
 * apply it to whatever form it holds at that moment, not to the form captured when this lambda was
 * built.
 */
fun patientSection(
    form: PrescriptionForm,
    onChange: ((PrescriptionForm) -> PrescriptionForm) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Name and age share a row, each weighted 1f, so they take equal widths.
        FormField(
            stringResource(2131689985),
            form.name,
            Modifier.weight(1f),
            onValueChange = { value -> onChange { it.copy(name = value) } },
        )
        // KeyboardType.Number only picks the keyboard. Age and height stay free text, and no digit
        // check is made here.
        FormField(
            stringResource(2131689939),
            form.age,
            Modifier.weight(1f),
            KeyboardType.Number,
            onValueChange = { value -> onChange { it.copy(age = value) } },
        )
    }
    Column {
        SectionTitle(stringResource(2131689997), null)
        // Sex is stored as "f" or "h".
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Selection compares form.sex with the stored code. Any other value, including an
            // empty one, leaves both options unselected. Clicking the option that is already
            // selected still calls onChange with the same value.
            ChoiceOption(stringResource(2131689960), form.sex == "f", { onChange { it.copy(sex = "f") } })
            ChoiceOption(stringResource(2131689962), form.sex == "h", { onChange { it.copy(sex = "h") } })
        }
    }
    FormField(
        stringResource(2131690006),
        form.height,
        keyboardType = KeyboardType.Number,
        onValueChange = { value -> onChange { it.copy(height = value) } },
    )
    Column {
        SectionTitle(stringResource(2131689984), null)
        // Height is fixed at 84dp, so longer notes scroll inside the field rather than growing it.
        // BodyStyle is merged over the ambient LocalTextStyle, so properties it leaves unset come
        // from the theme.
        OutlinedTextField(
            value = form.notes,
            onValueChange = { value -> onChange { it.copy(notes = value) } },
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp).height(84.dp),
            textStyle = LocalTextStyle.current.merge(BodyStyle),
            placeholder = NotesPlaceholder,
            shape = RoundedCornerShape(14.dp),
            colors = fieldColors(),
        )
        // A helper caption sits below the notes field. Its 6dp top padding matches the field's.
        Text(
            stringResource(2131689983),
            modifier = Modifier.padding(top = 6.dp),
            color = TextSecondary,
            style = CaptionStyle,
        )
    }
}

// Segmented selector; the current mode is highlighted and not clickable.
fun displayModeSelector(
    current: DisplayMode,
    onSelect: (DisplayMode) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Text(stringResource(2131689808), color = TextSecondary, style = CaptionStyle)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, BorderColor, RoundedCornerShape(12.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Adds one segment per DisplayMode entry, in declaration order, and every segment gets an
        // equal share of the width. Adding an entry adds a segment with no other change.
        for (mode in DisplayMode.entries) {
            val selected = mode == current
            // Clip comes first, so the selected fill and the press ripple both take the 9dp
            // rounded shape even though the background uses RectangleShape. The vertical padding
            // comes after clickable, so it stays inside the tap area.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (selected) SelectedColor else Color.Transparent, RectangleShape)
                    .clickable(enabled = !selected) { onSelect(mode) }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Text color and weight switch with selected. The selected segment uses
                // OnPrimaryColor on the accent fill.
                Text(
                    mode.label,
                    color = if (selected) OnPrimaryColor else TextPrimary,
                    style = BodyStyle.copy(fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal),
                )
            }
        }
    }
}

/**
 * Emits three flow items: the week stat from summary.semaine as text, the status group, and the
 * tier text in the emphasis color.
 */
@OptIn(ExperimentalLayoutApi::class)
fun summaryStats(
    summary: PrescriptionSummary,
    form: PrescriptionForm,
): @Composable FlowRowScope.() -> Unit = {
    StatItem(stringResource(2131689996), summary.semaine.toString())
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Status and the manual-dose badge share one Row, so the FlowRow wraps them as a single
        // item and the badge never lands on a line apart from the status.
        StatItem(stringResource(2131689956), summary.doseAppliquee)
        // The badge is shown only when a dose is chosen by hand. It adds nothing to the stats
        // otherwise.
        if (form.manualDose != null) {
            // CircleShape on a box wider than it is tall gives a pill with fully rounded ends
            // around the label.
            Box(
                modifier = Modifier
                    .border(1.dp, BorderColor, CircleShape)
                    .padding(horizontal = 6.dp, vertical = 1.dp),
            ) {
                // The caption style is shrunk to 10sp, so the badge stays smaller than the status
                // text beside it.
                Text(
                    stringResource(2131689966),
                    color = EmphasisColor,
                    style = CaptionStyle.copy(fontSize = 10.sp),
                )
            }
        }
    }
    Text(summary.palierTexte, color = EmphasisColor, style = BodyStyle)
}
