/*
 * Two small form building blocks whose state lives in MutableState objects owned by the caller.
 * PopupTextButton closes a popup by setting its Boolean state to false. InscriptionScreenContent
 * shows a text field that reads and writes a String state, with a help caption below it.
 */
package app.inscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors.Accent
import app.ui.theme.AppColors.Border
import app.ui.theme.AppColors.accent as BorderFocused
import app.ui.theme.AppTextStyles.Caption
import app.ui.theme.AppColors.TextSecondary

/** Text button of a popup: a click closes the popup held by [state]. */
@Composable
internal fun PopupTextButton(
    state: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit
) {
    // remember without keys creates the lambda once and keeps the first state object it received,
    // so callers must keep passing the same state. It also gives TextButton the same lambda across
    // recompositions.
    val onClick = remember { { state.value = false } }
    TextButton(onClick = onClick, content = content)
}

/** Single-line text field bound to [state], followed by a help text. */
@Composable
internal fun InscriptionScreenContent(
    state: MutableState<String>,
    placeholder: @Composable () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val current = state.value
        // The same rule as for the button applies: the remembered lambda keeps writing to the
        // first state passed in.
        val onValueChange = remember { { text: String -> state.value = text } }
        // RoundedCornerShape(14) sets the corner radius to 14 percent of the shorter side, so a 56
        // dp tall field gets corners of about 7.8 dp.
        OutlinedTextField(
            value = current,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = placeholder,
            singleLine = true,
            shape = RoundedCornerShape(14),
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = Accent,
                focusedBorderColor = BorderFocused,
                unfocusedBorderColor = Border
            )
        )
        // The help text comes from a string resource referenced by its raw numeric id and is shown
        // in the secondary caption style.
        Text(
            text = stringResource(2131689705),
            color = TextSecondary,
            style = Caption
        )
    }
}
