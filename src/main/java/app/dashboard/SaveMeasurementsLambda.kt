package app.dashboard

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Enregistre les mensurations du formulaire : première valeur conservée, dernière valeur remplacée. */
internal suspend fun DashboardViewModel.saveMeasurements(form: Map<String, String>) {
    val mensurations = store.values.value["hermes-mensurations"] as? JsonObject ?: JsonObject(emptyMap())
    val next = mensurations.toMutableMap()
    for ((champ, saisie) in form) {
        // A comma is accepted as decimal separator ("82,5" gives 82.5). Unparsable values are
        // skipped, leaving the stored entry untouched.
        val valeur = saisie.replace(',', '.').toDoubleOrNull() ?: continue
        // Valeurs hors de l'intervalle ]10, 250[ ignorées.
        if (valeur <= 10 || valeur >= 250) continue
        val prev = mensurations[champ] as? JsonObject
        // The first stored value is kept, so a field saved for the first time gets premier equal
        // to valeur.
        val premier = prev?.get("premier")?.jsonPrimitive?.contentOrNull?.toDoubleOrNull() ?: valeur
        next[champ] = buildJsonObject { put("premier", premier); put("dernier", valeur) }
    }
    store.put("hermes-mensurations", JsonObject(next))
    state.value = buildState(state.value.message)
}

/** The measurements save as the bridge launches it: SaveMeasurementsLambda(vm, values, null). */
internal class SaveMeasurementsLambda(
    private val vm: DashboardViewModel,
    private val form: Map<String, String>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.saveMeasurements(form)
}
