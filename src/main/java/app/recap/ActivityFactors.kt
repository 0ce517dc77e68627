package app.recap

/** Activity levels offered for the maintenance estimate, from sedentary to very active. */
val activityFactors: List<Double> = listOf(1.2, 1.375, 1.55, 1.725, 1.9)

/** The same levels under the name the view model reads. */
object ActivityLevels {
    val values: List<Double> get() = activityFactors
}
