package app.profile

import app.inscription.pDatePremiereInjection
import app.inscription.pObjectif
import app.inscription.pPoidsActuel
import app.inscription.pPoidsDepart
import app.inscription.pTraitement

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
) {
    /** The schedule section's edits, each as the updater TreatmentViewModel.updateState applies. */
    companion object {
        fun StartWeightChanged(v: String) = pPoidsDepart(v)
        fun CurrentWeightChanged(v: String) = pPoidsActuel(v)
        fun TargetWeightChanged(v: String) = pObjectif(v)
        fun ProtocolSelected(key: String) = pTraitement(key)
        fun StartDateChanged(v: String) = pDatePremiereInjection(v)
        /** The weekday index "0".."6" (0 = Sunday). */
        fun InjectionDayChanged(day: String?): (ProfilForm) -> ProfilForm = { it.copy(jourInjection = day?.toIntOrNull()) }
        /** Null goes back to the automatic dose. */
        fun DoseSelected(dose: String?): (ProfilForm) -> ProfilForm = { it.copy(doseOverride = dose) }
    }
}
