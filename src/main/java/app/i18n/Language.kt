package app.i18n

/** The app's languages: [code] is the saved locale tag, [label] the selector's text. */
enum class Language(val code: String, val label: String) {
    FR("fr", "Français"),
    EN("en", "English"),
}
