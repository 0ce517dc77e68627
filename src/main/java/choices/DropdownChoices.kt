package choices

import com.zalvevex.deboh.R

/** The activity levels a menu offers: the factor (app.recap.activityFactors) as the key, and its label. */
val DropdownChoices: List<Pair<String, Int>> = listOf(
    "1.2" to R.string.activite_sedentaire,
    "1.375" to R.string.activite_legere,
    "1.55" to R.string.activite_moderee,
    "1.725" to R.string.activite_intense,
    "1.9" to R.string.activite_tres_intense,
)
