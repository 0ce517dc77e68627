package app.coach

/** Palier du protocole de montée de dose. */
data class DoseStep(
    val dose: String,
    val debut: Int,
    val fin: Int,
)
