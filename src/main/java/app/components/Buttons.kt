package app.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** [app.ui.components.PrimaryButton] under the parameter names these callers use. */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, iconRes: Int? = null, enabled: Boolean = true) =
    app.ui.components.PrimaryButton(text, onClick, modifier, iconRes, enabled)

/** [app.ui.components.SecondaryButton] under the parameter names these callers use. */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit) = app.ui.components.SecondaryButton(text, onClick)
