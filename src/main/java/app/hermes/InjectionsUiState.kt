package app.hermes

// État de l’écran des injections.
data class InjectionsUiState(
    val loading: Boolean,
    val traitement: String,
    val protoNom: String,
    val molecule: String,
    val frequence: String,
    val semaine: Int,
    val date1Label: String,
    val jourHebdo: String,
    val paliers: List<PalierUi>,
    val plan: List<InjectionUi>,
    val sites: List<SiteUi>,
    /** libellé du prochain site. */
    val site: String,
    val effets: Map<String, Int>,
) {
    // Les noms que lisent les cartes de l'écran.
    val injections: List<InjectionUi> get() = plan
    val symptoms: Map<String, Int> get() = effets
}

/** The same state, under the name the treatment screen gives it. */
typealias TreatmentUiState = InjectionsUiState
