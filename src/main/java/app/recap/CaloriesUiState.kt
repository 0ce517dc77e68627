package app.recap

import com.zalvevex.deboh.network.RecapCaloriesDto

/**
 * Bundles five profile inputs held as strings, a recap that may be null, and the recapEchec flag
 * into one immutable state value.
 */
public data class CaloriesUiState(
    public final val sexe: String,
    public final val age: String,
    public final val taille: String,
    public final val poids: String,
    public final val activite: String,
    public final val recap: RecapCaloriesDto?,
    public final val recapEchec: Boolean
) {
}
