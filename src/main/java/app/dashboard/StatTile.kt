/*
 * Holds one statistics tile's icon, texts, colour and optional click action, with read-only
 * English-named aliases for the stored fields.
 */
package app.dashboard

import androidx.compose.ui.graphics.Color

data class StatTile(val icon: Int, val label: String, val valeur: String, val sous: String, val couleur: Color, val onClick: (() -> Unit)?) {
    val title: String get() = label
    val value: String get() = valeur
    val subtitle: String get() = sous
    val color: Color get() = couleur
}
