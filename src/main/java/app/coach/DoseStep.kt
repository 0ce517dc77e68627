package app.coach

/** Palier du protocole de montée de dose. */
data class DoseStep(
    @JvmField val start: Int,
    @JvmField val end: Int,
    @JvmField val dose: String,
)
