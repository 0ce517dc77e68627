package app.dashboard

/**
 * Holds a display time and its text; equality compares both fields.
 */
data class LigneActivite(val heure: String, val texte: String) {
    val time: String get() = heure
    val text: String get() = texte
}

/** The same line, under the names the activity list and the view model give it. */
typealias ActivityLine = LigneActivite
typealias TipUi = LigneActivite
