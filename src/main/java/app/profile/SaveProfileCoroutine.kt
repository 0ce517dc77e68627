/*
 * Merges the profile form into the stored hermes-profil JSON object, writes it back to the synced
 * store, then raises the saved flag for a short while. Keys the form does not set are kept from
 * the stored object.
 */
package app.profile

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun TreatmentViewModel.saveProfileCoroutine() {
    val form = stateFlow.value.form
    // A missing or non-object entry starts from an empty object, so the write creates a fresh
    // profile.
    val storedProfil = syncStore.data.value["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
    val profilMap = storedProfil.toMutableMap()

    profilMap["prenom"] = JsonPrimitive(form.prenom)
    profilMap["sexe"] = JsonPrimitive(form.sexe)
    // An age that does not parse as an integer, such as empty text, leaves the stored age
    // unchanged.
    form.age.toIntOrNull()?.let { profilMap["age"] = JsonPrimitive(it) }
    parseDecimal(form.taille)?.let { profilMap["taille"] = JsonPrimitive(it) }
    profilMap["preferences"] = JsonPrimitive(form.preferences)
    parseDecimal(form.poidsDepart)?.let { profilMap["poidsDepart"] = JsonPrimitive(it) }
    parseDecimal(form.poidsActuel)?.let { profilMap["poidsActuel"] = JsonPrimitive(it) }
    parseDecimal(form.objectif)?.let { profilMap["objectif"] = JsonPrimitive(it) }
    profilMap["traitement"] = JsonPrimitive(form.traitement)
    profilMap["datePremiereInjection"] = JsonPrimitive(form.datePremiereInjection)
    form.jourInjection?.let { profilMap["jourInjection"] = JsonPrimitive(it) }
    // Unlike the parsed numbers, a null doseOverride is written as JSON null rather than keeping
    // the old value.
    profilMap["doseOverride"] = form.doseOverride?.let { JsonPrimitive(it) } ?: JsonNull
    profilMap["sportNiveau"] = JsonPrimitive(form.sportNiveau)
    profilMap["sportMateriel"] = JsonPrimitive(form.sportMateriel)
    // Objectifs manuels : la clé est retirée quand ils ne sont pas renseignés
    if (form.kcalOverride != null) profilMap["kcalOverride"] = JsonPrimitive(form.kcalOverride)
    else profilMap.remove("kcalOverride")
    if (form.protOverride != null) profilMap["protOverride"] = JsonPrimitive(form.protOverride)
    else profilMap.remove("protOverride")
    // Every save marks the profile as onboarded.
    profilMap["onboarded"] = JsonPrimitive(true)

    syncStore.write("hermes-profil", JsonObject(profilMap))

    // Indicateur « enregistré » affiché pendant 2,2 s
    stateFlow.update { buildState(it).copy(sauvegarde = true) }
    delay(2200)
    stateFlow.update { it.copy(sauvegarde = false) }
}
