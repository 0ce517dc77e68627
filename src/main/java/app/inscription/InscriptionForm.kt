package app.inscription

/** Champs du formulaire d’inscription regroupés. */
data class InscriptionForm(
    val prenom: String,
    val email: String,
    val password: String,
    val sexe: String,
    val age: String,
    val taille: String,
    val poidsDepart: String,
    val poidsActuel: String,
    val objectif: String,
    val traitement: String,
    val datePremiereInjection: String
) {
    /** The names the registration step rules (InscriptionNextStep, app/navigation/Actions.kt) read. */
    val motDePasse: String get() = password
    val poidsObjectif: String get() = objectif
}
