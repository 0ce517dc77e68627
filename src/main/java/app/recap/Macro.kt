/*
 * Holds one entry as immutable values: an icon id, two Ints, a Color and two strings.
 */
package app.recap

import androidx.compose.ui.graphics.Color

public data class Macro(
    public final val icon: Int,
    public final val nom: String,
    public final val valeur: Int,
    public final val pct: Int,
    public final val couleur: Color,
    public final val note: String
) {
    // The same values under the names the macro card reads
    val label: String get() = nom
    val amount: Int get() = valeur
    val percent: Int get() = pct
    val color: Color get() = couleur
    val badge: String get() = note
}
