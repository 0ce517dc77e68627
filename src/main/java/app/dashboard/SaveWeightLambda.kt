package app.dashboard

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Enregistre (ou remplace par date) une pesée, met à jour le poids actuel du profil et recalcule l'état. */
internal suspend fun DashboardViewModel.saveWeight(date: String, poids: Double) {
    val pesees = store.values.value["hermes-pesees"] as? JsonArray ?: JsonArray(emptyList())
    // An earlier weighing with the same date is dropped, so each date keeps one entry. Items that
    // are not objects or have no date are kept.
    val filtre = pesees.filter { (it as? JsonObject)?.get("date")?.jsonPrimitive?.contentOrNull != date }
    val nouveau = buildJsonObject { put("date", date); put("poids", poids) }
    store.put("hermes-pesees", JsonArray(filtre + nouveau))

    val profil = store.values.value["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
    // Other profile keys are kept; only poidsActuel is overwritten.
    store.put("hermes-profil", JsonObject(profil + ("poidsActuel" to JsonPrimitive(poids))))

    // Recalcule l'état avec les nouvelles pesées en conservant le message courant.
    state.value = buildState(state.value.message)
}

/** The weigh-in save as the bridge launches it: SaveWeightLambda(vm, date, weight, null). */
internal class SaveWeightLambda(
    private val vm: DashboardViewModel,
    private val date: String,
    private val poids: Double,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.saveWeight(date, poids)
}
