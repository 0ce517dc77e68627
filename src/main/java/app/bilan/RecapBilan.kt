package app.bilan

/**
 * Summary values; poids and injection are null when absent.
 */
data class RecapBilan(
    val poids: Double?,
    val injection: String?,
    val effets: ArrayList<Any>,
    val injectionRestante: Boolean
)
