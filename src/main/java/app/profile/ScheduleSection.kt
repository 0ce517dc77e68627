/*
 * Renders two profile form cards: one holds the weights and a goal hint, the other holds the
 * protocol, start date, injection day and dose choices. Every edit is wrapped in a ProfilForm
 * event and passed to onAction. Nothing is stored here, so each recomposition rebuilds the view
 * from state and info. The protocol cards and the dose list both read ProtocolCatalog, and the
 * dose list follows state.selectedProtocol, so picking a protocol changes which doses are offered.
 * The injection day and dose dropdowns fall back to derived defaults when state holds no choice.
 */
package app.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.coach.ProtocolCatalog
import app.ui.components.SectionTitle as SectionLabel
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import java.time.LocalDate
import app.ui.theme.AppColors.highlight as HighlightFieldColor
import app.ui.theme.AppColors.selectedBackground as SelectedCardColor
import app.ui.theme.AppColors.border as CardBorderColor
import app.ui.components.AppCard as CarteSection
import app.ui.components.FormField as NumberField
import app.ui.components.HintBox
import app.ui.components.Dropdown
import app.ui.components.DateField

@Composable
fun ScheduleSection(
    state: ProfilUiState,
    onAction: ((ProfilForm) -> ProfilForm) -> Unit,
    info: TreatmentInfo
) {
    CarteSection {
        // Each of the three weight fields takes weight 1f, so they split the row width equally;
        // values are passed as the strings held in state.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            NumberField(
                label = stringResource(2131689954),
                value = state.startWeight,
                modifier = Modifier.weight(1f),
                keyboardType = KeyboardType.Decimal,
                onValueChange = { onAction(ProfilForm.StartWeightChanged(it)) }
            )
            NumberField(
                label = stringResource(2131689938),
                value = state.currentWeight,
                modifier = Modifier.weight(1f),
                keyboardType = KeyboardType.Decimal,
                onValueChange = { onAction(ProfilForm.CurrentWeightChanged(it)) }
            )
            // Only the target field uses the highlight color, for both its value and its accent.
            NumberField(
                label = stringResource(2131689978),
                value = state.targetWeight,
                modifier = Modifier.weight(1f),
                keyboardType = KeyboardType.Decimal,
                valueColor = HighlightFieldColor,
                accentColor = AppColors.highlight,
                onValueChange = { onAction(ProfilForm.TargetWeightChanged(it)) }
            )
        }
        HintBox { GoalHint(info) }
        Text(
            text = stringResource(2131689981),
            color = AppColors.textSecondary, style = AppTextStyles.caption
        )
    }

    CarteSection {
        Column {
            SectionLabel(stringResource(2131689971))
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // One card is drawn per catalog entry, each with equal weight, so the row divides
                // among however many protocols the catalog holds; the card whose key equals
                // state.selectedProtocol gets the selected background and accent border.
                ProtocolCatalog.protocolsByKey.forEach { (key, protocol) ->
                    val selected = state.selectedProtocol == key
                    // Background and border come before clickable and padding, so the click area
                    // covers the whole rounded card and the 14 dp padding sits inside it.
                    Column(
                        modifier = Modifier.weight(1f)
                            .background(if (selected) SelectedCardColor else Color.Transparent, RoundedCornerShape(16.dp))
                            .border(2.dp, if (selected) AppColors.accent else CardBorderColor, RoundedCornerShape(16.dp))
                            .clickable { onAction(ProfilForm.ProtocolSelected(key)) }
                            .padding(14.dp)
                    ) {
                        Text(
                            text = protocol.name,
                            color = AppColors.textPrimary, style = AppTextStyles.label.copy(fontSize = 16.sp)
                        )
                        Text(
                            text = protocol.molecule,
                            color = AppColors.textSecondary, style = AppTextStyles.caption
                        )
                    }
                }
            }
            Text(
                text = stringResource(2131689972),
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.textSecondary, style = AppTextStyles.caption
            )
        }

        DateField(
            value = state.startDate,
            onValueChange = { onAction(ProfilForm.StartDateChanged(it)) }
        )

        Column {
            SectionLabel(stringResource(2131689964))
            // Index 0 is Sunday, matching DayOfWeek.value % 7
            val days = listOf(
                stringResource(2131689801), stringResource(2131689803),
                stringResource(2131689804), stringResource(2131689805), stringResource(2131689802),
                stringResource(2131689807), stringResource(2131689806)
            )
            // A stored injection day wins; otherwise the weekday of the start date is used, where
            // value % 7 keeps Monday at 1 and turns Sunday's 7 into 0, matching the list order
            // above. Any parse failure, such as an empty or malformed date, falls back to 1. The
            // result indexes the seven-entry list, so it has to lie within 0..6.
            val injectionDay = state.injectionDay ?: try {
                LocalDate.parse(state.startDate).dayOfWeek.value % 7
            } catch (e: Exception) {
                1
            }
            Dropdown(
                selected = days[injectionDay],
                options = days.mapIndexed { index, day -> index.toString() to day },
                modifier = Modifier.padding(top = 6.dp),
                onSelect = { onAction(ProfilForm.InjectionDayChanged(it)) }
            )
            Text(
                text = stringResource(2131689965),
                modifier = Modifier.padding(top = 6.dp),
                color = AppColors.textSecondary, style = AppTextStyles.caption
            )
        }

        Column {
            SectionLabel(stringResource(2131689955))
            // The entry without a key stands for the current dose
            val doseOptions = buildList<Pair<String?, String>> {
                add(null to stringResource(2131689957, info.currentDose))
                // An unset or unknown protocol key falls back to a fixed catalog key; getValue
                // throws if that key is absent from the catalog.
                val protocol = ProtocolCatalog.protocolsByKey[state.selectedProtocol]
                    ?: ProtocolCatalog.protocolsByKey.getValue("wegovy")
                for (step in protocol.steps) {
                    val dose = step.dose
                    // The step's dose serves as the option key and also starts its label, followed
                    // by the catalog's step label in parentheses.
                    add(dose to "$dose (${ProtocolCatalog.formatStepLabel(step)})")
                }
            }
            // Looks up the label for state.selectedDose. A null selection matches the first,
            // keyless entry. A dose the current protocol does not offer, for example after
            // switching protocol, also falls back to that first entry.
            val selectedDose = doseOptions.firstOrNull { it.first == state.selectedDose }?.second
                ?: doseOptions[0].second
            Dropdown(
                selected = selectedDose,
                options = doseOptions,
                modifier = Modifier.padding(top = 6.dp),
                onSelect = { onAction(ProfilForm.DoseSelected(it)) }
            )
        }

        HintBox { DoseHint(info, state) }
    }
}
