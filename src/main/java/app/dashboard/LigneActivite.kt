package app.dashboard

/**
 * Holds a display time and its text; equality compares both fields.
 */
internal data class LigneActivite(val heure: String, val texte: String)
