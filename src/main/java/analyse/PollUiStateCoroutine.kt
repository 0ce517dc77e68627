package analyse

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun pollUiState(viewModel: AnalyseViewModel) {
    delay(8000)
    while (true) {
        // Advances one step every 8 s, never past the last step.
        viewModel.uiState.update { it.copy(etape = minOf(it.etape + 1, ETAPES_ANALYSE.lastIndex)) }
        delay(8000)
    }
}

/** The steps shown while a photo is analysed, one more every 8 s. */
val ETAPES_ANALYSE: List<String> = listOf(
    "Lecture de la photo",
    "Reconnaissance des aliments",
    "Estimation des portions",
    "Calcul des calories et des macronutriments",
)
