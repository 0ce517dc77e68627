package app.hermes

/**
 * statut holds actuel, fait, avenir or hors-plan; datePlan is null without matching confirmed
 * prescriptions.
 */
data class PalierUi(
    val dose: String,
    val doseCourte: String,
    val semaines: String,
    val statut: String,
    val datePlan: String?,
) {
    // Les noms que lit le schéma des paliers.
    val stepLabel: String get() = doseCourte
    val subtitle: String get() = semaines
    val date: String? get() = datePlan
}
