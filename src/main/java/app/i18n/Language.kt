package app.i18n

/** The app's languages, by their code ("langue" in the "app_i18n" preferences). */
enum class Language(val code: String) {
    FR("fr"),
    EN("en"),
}
