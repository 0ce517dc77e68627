package app.profile

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun TreatmentViewModel.saveProfileCoroutine() {
    val form = stateFlow.value.form
    // Starts from the stored profile so keys this form does not edit survive the rewrite.
    val existingOnboarding = doseStore.data.value["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
    val onboardingMap = existingOnboarding.toMutableMap()

    onboardingMap["prenom"] = JsonPrimitive(form.prenom)
    onboardingMap["sexe"] = JsonPrimitive(form.sexe)
    // An unparseable number skips the write and keeps the previously stored value.
    form.age.toIntOrNull()?.let { onboardingMap["age"] = JsonPrimitive(it) }
    parseDecimal(form.taille)?.let { onboardingMap["taille"] = JsonPrimitive(it) }
    onboardingMap["preferences"] = JsonPrimitive(form.preferences)
    parseDecimal(form.poidsDepart)?.let { onboardingMap["poidsDepart"] = JsonPrimitive(it) }
    parseDecimal(form.poidsActuel)?.let { onboardingMap["poidsActuel"] = JsonPrimitive(it) }
    parseDecimal(form.objectif)?.let { onboardingMap["objectif"] = JsonPrimitive(it) }
    onboardingMap["traitement"] = JsonPrimitive(form.traitement)
    onboardingMap["datePremiereInjection"] = JsonPrimitive(form.datePremiereInjection)
    form.jourInjection?.let { onboardingMap["jourInjection"] = JsonPrimitive(it) }
    // Unlike other optional fields, a null dose override is stored as an explicit JSON null.
    onboardingMap["doseOverride"] = form.doseOverride?.let { JsonPrimitive(it) } ?: JsonNull
    onboardingMap["sportNiveau"] = JsonPrimitive(form.sportNiveau)
    onboardingMap["sportMateriel"] = JsonPrimitive(form.sportMateriel)
    // Objectifs manuels : la clé est retirée quand ils ne sont pas renseignés
    if (form.kcalOverride != null) onboardingMap["kcalOverride"] = JsonPrimitive(form.kcalOverride!!)
    else onboardingMap.remove("kcalOverride")
    if (form.protOverride != null) onboardingMap["protOverride"] = JsonPrimitive(form.protOverride!!)
    else onboardingMap.remove("protOverride")
    // Every save marks the profile onboarded.
    onboardingMap["onboarded"] = JsonPrimitive(true)

    doseStore.write("hermes-profil", JsonObject(onboardingMap))

    // Indicateur « enregistré » affiché pendant 2,2 s
    stateFlow.update { buildState(it).copy(sauvegarde = true) }
    // The store write has already completed; this delay only holds the indicator.
    delay(2200)
    stateFlow.update { it.copy(sauvegarde = false) }
}
