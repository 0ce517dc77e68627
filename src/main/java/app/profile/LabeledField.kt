package app.profile

import androidx.compose.runtime.Composable
import app.ui.components.FormField

/** [FormField] with the label, value and change handler given in that order. */
@Composable
internal fun LabeledField(label: String, value: String, onValueChange: (String) -> Unit) =
    FormField(label, value, onValueChange = onValueChange)
