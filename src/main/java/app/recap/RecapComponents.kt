package app.recap

import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

/** Colours and number format of the recap cards. */
object RecapComponents {
    val iconBackground: Color = AppColors.surfaceTint
    val iconTint: Color = AppColors.accent
    val kcalColor: Color = AppColors.textPrimary

    fun formatKcal(kcal: Int): String = formatThousands(kcal)
}

/** Thousands separated by a space: 12500 reads "12 500". */
fun formatThousands(n: Int): String =
    n.toString().reversed().chunked(3).joinToString(" ").reversed()

/** Bar colour of a day's level as the server names it (etat): vide, tres_bas, bas, cible or haut. */
fun colorForLevel(etat: String): Color = when (etat) {
    "cible" -> AppColors.accent
    "bas" -> AppColors.highlight
    "tres_bas" -> AppColors.warning
    "haut" -> AppColors.error
    else -> AppColors.border
}
