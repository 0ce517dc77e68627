package app.core

/** The language, under the name the language change callback gives it. */
typealias LanguageCode = app.i18n.Language
