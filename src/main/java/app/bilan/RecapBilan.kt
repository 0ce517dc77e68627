/*
 * Holds a check-in recap (weight, injection date, rated effects, injection remaining); the English
 * getters below return the same fields unchanged.
 */
package app.bilan

data class RecapBilan(
    val poids: Double?,
    val injectionDate: String?,
    val infos: List<Pair<String, Int>>,
    val prochaineInjection: Boolean
) {
    // Les noms que lit le récapitulatif.
    val weight: Double? get() = poids
    val injection: String? get() = injectionDate
    val effects: List<Pair<String, Int>> get() = infos
    val injectionRemaining: Boolean get() = prochaineInjection
}
