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
        fun StartWeightChanged(value: String) = pPoidsDepart(value)
        fun CurrentWeightChanged(value: String) = pPoidsActuel(value)
        fun TargetWeightChanged(value: String) = pObjectif(value)
        fun ProtocolSelected(key: String) = pTraitement(key)
        fun StartDateChanged(value: String) = pDatePremiereInjection(value)
        /** The weekday index "0".."6" (0 = Sunday). */
        fun InjectionDayChanged(day: String?): (ProfilForm) -> ProfilForm = { it.copy(jourInjection = day?.toIntOrNull()) }
        /** Null goes back to the automatic dose. */
        fun DoseSelected(dose: String?): (ProfilForm) -> ProfilForm = { it.copy(doseOverride = dose) }
    }

    /** The names the personal-data section reads (patientSection in app/legal/PrescriptionContent.kt, as PrescriptionForm). */
    val name: String get() = prenom
    val sex: String get() = sexe
    val height: String get() = taille
    val notes: String get() = preferences
    val manualDose: String? get() = doseOverride

    /** The reminders section's request (ToggleSection): reminders on, by mail too when [mail]; see TreatmentViewModel.scheduleReminders. */
    data class ScheduleReminders(val mail: Boolean)
}

/** The personal-data section's copy, under the names above. */
fun ProfilForm.copy(name: String = prenom, sex: String = sexe, height: String = taille, notes: String = preferences): ProfilForm =
    copy(prenom = name, sexe = sex, taille = height, preferences = notes)
