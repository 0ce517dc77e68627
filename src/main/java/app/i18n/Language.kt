package app.i18n

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** The app's languages: [code] is the saved locale tag, [label] the selector's text. */
enum class Language(val code: String, val label: String) {
    FR("fr", "Français"),
    EN("en", "English"),
}

/** The language the app shows, from its configuration (where the locale wrapper put the saved one); French otherwise. */
@Composable
fun currentLanguage(): Language {
    val code = LocalConfiguration.current.locales[0].language
    return Language.entries.firstOrNull { it.code == code } ?: Language.FR
}
