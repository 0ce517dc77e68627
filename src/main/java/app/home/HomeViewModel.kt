package app.home

/**
 * The profile view model under the name the language choice (LanguageChangeCallback) and the
 * prescription review (RepondreOrdonnanceRef) give it: setLangue and envoyerReponse.
 */
typealias HomeViewModel = app.profile.TreatmentViewModel
