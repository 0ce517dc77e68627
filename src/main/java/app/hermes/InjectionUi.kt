package app.hermes

/**
 * Plan entry for display; the date is held as an ISO string.
 */
data class InjectionUi(
    val dateISO: String,
    val label: String,
    val dose: String,
    val site: String,
    val monteeDeDose: Boolean,
    val faite: Boolean,
) {
    /** The injection's key in hermes-injections-faites: its date. */
    val id: String get() = dateISO
    val selected: Boolean get() = faite
}
