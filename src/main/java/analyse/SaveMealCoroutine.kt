/*
 * Saves an analysed meal through the calories API. A failure sets the save error, while success
 * refreshes the store and then marks the meal as added.
 */
package analyse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun saveMeal(viewModel: AnalyseViewModel, result: MealResult) {
    viewModel.uiState.update { it.copy(erreurAjout = null) }
    // A blank name is replaced by a default label.
    val name = result.name.ifBlank { "Plat analysé en photo" }
    val saved = withContext(Dispatchers.IO) {
        viewModel.caloriesApi.addMeal(result.kcal, result.proteines, name)
    }
    if (!saved) {
        viewModel.uiState.update { it.copy(erreurAjout = "Repas non enregistré. Vérifiez votre connexion et réessayez.") }
        return
    }
    viewModel.store.pull()
    viewModel.uiState.update { it.copy(ajoute = true) }
}
