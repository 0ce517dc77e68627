package app.bilan

import java.time.LocalDate

/**
 * aujourdhui is computed when a new instance is built; copy() keeps the stored day, so a state
 * copied across midnight still shows the earlier date.
 */
data class BilanUiState(
    val loading: Boolean = true,
    /** saisie du poids, telle que tapée. */
    val weightInput: String = "",
    val dernierePesee: Double? = null,
    val dernierePeseeDate: String? = null,
    /** prochaine injection, null si aucune. */
    val attente: String? = null,
    /** date du jour. */
    val aujourdhui: String = LocalDate.now().toString(),
    val protoNom: String = "",
    val dose: String = "",
    val site: String = "",
    /** date de l'injection cochée, null si aucune. */
    val injectionCochee: String? = null,
    /** note de chaque effet pour la journée. */
    val intensites: Map<String, Int> = emptyMap(),
    /** dernière saisie invalide. */
    val error: String? = null,
    /** récap affiché après l'enregistrement ; null sinon. */
    val recap: RecapBilan? = null,
) {
    // Les noms que lisent la sauvegarde et les cartes du bilan.
    val dateInjection: String? get() = injectionCochee
    val effets: Map<String, Int> get() = intensites
    val levels: Map<String, Int> get() = intensites

    /** La date que la case « injection faite » enregistre : aujourd'hui. */
    val dateInjectionDuJour: String get() = aujourdhui
}

/** The same state, under the name the side-effect levels read. */
typealias SymptomsUiState = BilanUiState
