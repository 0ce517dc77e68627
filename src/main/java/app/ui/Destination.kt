package app.ui

import androidx.annotation.StringRes
import com.zalvevex.deboh.R

/** The sections of the HOME screen, each with the route that opens it. */
enum class Destination(val route: String, @StringRes val label: Int) {
    DASHBOARD("/accueil", R.string.nav_accueil),
    TRAITEMENT("/traitement", R.string.nav_traitement),
    CALORIES("/calories", R.string.nav_calories),
    ANALYSE("/analyse", R.string.nav_analyse),
    MENUS("/menus", R.string.nav_menus),
    SPORT("/sport", R.string.nav_sport),
    COACH("/coach", R.string.nav_coach),
    PHOTOS("/photos", R.string.nav_photos),
    PROFIL("/profil", R.string.nav_profil),
}
