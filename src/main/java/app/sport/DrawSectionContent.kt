package app.sport

import androidx.compose.runtime.Composable
import app.ui.components.SectionButton

/** [SectionButton] with the icon first, as the session runner calls it. */
@Composable
fun DrawSectionContent(iconRes: Int, text: String, enabled: Boolean, onClick: () -> Unit) =
    SectionButton(text, iconRes, enabled = enabled, onClick = onClick)
