package modes

/** The language, under the name the language selector gives it. */
typealias DisplayMode = app.i18n.Language
