package app.errors

/**
 * Erreur de validation qui porte la liste des champs manquants.
 */
internal class MissingFieldsException(val missingFields: ArrayList<String>, message: String?, cause: MissingFieldsException?) : ValidationException(message, cause)
