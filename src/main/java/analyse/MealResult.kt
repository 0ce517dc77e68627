package analyse

/**
 * A meal as the coach estimated it from a photo: its description, energy and macros (kcal, g), a
 * score out of 100 and the coach's comment with its points to watch.
 */
data class MealResult(
    val description: String,
    val calories: Int,
    val protein: Int,
    val carbs: Int,
    val fat: Int,
    val glp1Score: Int,
    val comment: String,
    val warnings: List<String>,
) {
    // The same values under the names the screen and the journal read
    val nom: String get() = description
    val name: String get() = description
    val kcal: Int get() = calories
    val proteines: Int get() = protein
    val glucides: Int get() = carbs
    val lipides: Int get() = fat
    val score: Int get() = glp1Score
}

/** The same result under the name the screen reads. */
typealias ResultatRepas = MealResult
