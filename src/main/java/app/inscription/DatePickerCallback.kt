package app.inscription

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Validation de la popup de date : transmet la date choisie à [onDateSelected]
 * puis ferme la popup portée par [state].
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerCallback(
    private val state: MutableState<Boolean>,
    private val dateState: DatePickerState,
    private val onDateSelected: (String) -> Unit,
    private val refuserDatesFutures: Boolean
) : () -> Unit {
    /**
     * The picker gives midnight UTC of the chosen day, so converting in UTC keeps that calendar
     * day. The future check then compares it with the device's local date.
     */
    override fun invoke() {
        // Sans date sélectionnée, la popup est simplement fermée.
        dateState.selectedDateMillis?.let { millis ->
            val selectedDate: LocalDate =
                Instant.ofEpochMilli(millis)
                    .atZone(ZoneOffset.UTC)
                    .toLocalDate()
            // Refuser les dates futures si demandé.
            if (!refuserDatesFutures || !selectedDate.isAfter(LocalDate.now())) {
                onDateSelected(selectedDate.toString()) // "yyyy-MM-dd"
            }
        }
        // This runs even when a future date was refused, so the popup never stays open on a
        // rejected choice.
        state.value = false
    }
}
