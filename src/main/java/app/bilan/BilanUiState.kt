package app.bilan

import java.time.LocalDate

/**
 * aujourdhui is computed when a new instance is built; copy() keeps the stored day, so a state
 * copied across midnight still shows the earlier date.
 */
data class BilanUiState(
    val loading: Boolean = true,
    /** saisie du poids, telle que tapée. */
    val saisiePoids: String = "",
    val dernierePesee: Double? = null,
    val dernierePeseeDate: String? = null,
    /** prochaine injection, null si aucune. */
    val attente: String? = null,
    /** date du jour. */
    val aujourdhui: String = LocalDate.now().toString(),
    val protoNom: String = "",
    val dose: String = "",
    val site: String = "",
    val dateInjection: String? = null,
    /** note de chaque effet pour la journée. */
    val effets: Map<String, Int> = emptyMap(),
    /** dernière saisie invalide. */
    val erreurPoids: Boolean = false,
    /** récap affiché après l'enregistrement ; null sinon. */
    val recap: RecapBilan? = null,
)
