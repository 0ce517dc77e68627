/*
 * Shows the Material 3 calendar inside a date dialog. The selected day is kept in the
 * DatePickerState the caller passes in, so the caller owns the selection and reads it from there.
 */
package app.inscription

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import app.ui.theme.AppColors.surface as DialogBackground

/** Content of a DatePickerDialog: the calendar without the input-mode toggle. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.DatePickerDialogContent(
    datePickerState: DatePickerState
) {
    // Without the mode toggle the user cannot switch between calendar and text input, so the
    // display mode the state starts in is the only one shown.
    DatePicker(
        state = datePickerState,
        showModeToggle = false,
        colors = DatePickerDefaults.colors(containerColor = DialogBackground)
    )
}
