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
    val paliers: List<Triple<String, String, Boolean>>,
    val plan: List<InjectionUi>,
    val sites: List<String>,
    val siteSuivantLabel: String,
    val effets: Map<String, Pair<Int, String>>,
)
