package analyse

import android.net.Uri

/** État de l'écran d'analyse : la phase, la photo prise et le repas né de l'analyse. Immuable. */
data class AnalyseUiState(
    val phase: AnalysisMode = AnalysisMode.ATTENTE,
    val photoUri: Uri? = null,
    /** Photo d'exemple en cours d'analyse, null sinon. */
    val photoExemple: Int? = null,
    val resultat: MealResult? = null,
    val erreur: String? = null,
    /** Échec d'enregistrement du repas — distinct de l'erreur d'analyse. */
    val erreurAjout: String? = null,
    val ajoute: Boolean = false,
    /** Étape animée de la progression pendant l'analyse. */
    val etape: Int = 0,
) {
    /** A fresh state for a photo being analysed, as the photo and example actions build it. */
    constructor(mode: AnalysisMode, selectedUri: Uri? = null, selectedRes: Int? = null) :
        this(phase = mode, photoUri = selectedUri, photoExemple = selectedRes)

    /** The same flag under the name the screen reads. */
    val enregistre: Boolean get() = ajoute
}

/** The same state under the name the screen reads. */
typealias UiEtatAnalyse = AnalyseUiState
