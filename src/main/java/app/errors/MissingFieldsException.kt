package app.errors

import kotlinx.serialization.SerializationException

/**
 * Erreur de validation qui porte la liste des champs manquants.
 */
internal class MissingFieldsException(val missingFields: ArrayList<String>, message: String?, cause: MissingFieldsException?) : SerializationException(message, cause)
