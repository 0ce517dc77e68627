package app.profile

/**
 * Numeric entries such as age and weights stay raw text; jourInjection and both overrides are
 * nullable Ints.
 */
data class ProfilForm(
    val prenom: String,
    val email: String,
    val age: String,
    val sexe: String,
    val taille: String,
    val preferences: String,
    val poidsDepart: String,
    val poidsActuel: String,
    val objectif: String,
    val traitement: String,
    val datePremiereInjection: String,
    val jourInjection: Int?,
    val doseOverride: String?,
    val sportNiveau: String,
    val sportMateriel: String,
    val kcalOverride: Int?,
    val protOverride: Int?
)
