package app.bilan

import app.coach.ProtocolCatalog
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal class PersistBilanSaisie(
    private val poids: Double?,
    private val owner: BilanViewModel,
    private val uiState: BilanUiState,
    private val date: String,
) {
    // Persiste la saisie du jour.
    suspend fun persist() {
        val store = owner.store
        val effets = uiState.effets
        val poidsSaisi = poids

        // Pesée : une seule par date, la nouvelle remplace l'ancienne.
        if (poidsSaisi != null) {
            // A missing or non-array value counts as empty and is overwritten, not rejected.
            val pesees = store.data.value["hermes-pesees"] as? JsonArray ?: JsonArray(emptyList())
            // Entries that are not objects or carry another date are kept; the replacement
            // weighing is appended, so it moves to the end.
            val next = pesees.filter { (it as? JsonObject)?.get("date")?.jsonPrimitive?.contentOrNull != date }
            val entry = JsonObject(mapOf("date" to JsonPrimitive(date), "poids" to JsonPrimitive(poidsSaisi)))
            store.write("hermes-pesees", JsonArray(next + entry))

            // Profil : poidsActuel = le dernier poids saisi.
            val profil = store.data.value["hermes-profil"] as? JsonObject
            // Other profile fields are kept; only poidsActuel changes.
            val nextProfil = (profil ?: JsonObject(emptyMap())).toMutableMap()
            nextProfil["poidsActuel"] = JsonPrimitive(poidsSaisi)
            store.write("hermes-profil", JsonObject(nextProfil))
        }

        // Injection : ajoutée si elle n'est pas déjà enregistrée.
        uiState.dateInjection?.let { injectionDate ->
            val injectionsFaites = store.data.value["hermes-injections-faites"] as? JsonArray ?: JsonArray(emptyList())
            // Matching compares string content, so non-primitive entries never count as
            // duplicates.
            if (injectionsFaites.none { (it as? JsonPrimitive)?.contentOrNull == injectionDate }) {
                store.write("hermes-injections-faites", JsonArray(injectionsFaites + JsonPrimitive(injectionDate)))
            }
        }

        // Effets : on repart de l'historique complet puis on met à jour la
        // journée saisie. Chaque effet vaut 0 par défaut, donc même une journée
        // sans note explicite est enregistrée comme « tout à 0 ».
        val effetsHist =
            (store.data.value["hermes-effets"] as? JsonObject) ?: JsonObject(emptyMap())
        val effetsJour = effetsHist[date] as? JsonObject ?: JsonObject(emptyMap())
        val nextEffetsJour = effetsJour.toMutableMap()
        // Only catalogue effects are written; other keys already stored for that day survive, and
        // notes outside the catalogue are dropped.
        ProtocolCatalog.sideEffects.forEach { nextEffetsJour[it] = JsonPrimitive(effets[it] ?: 0) }
        val effetsWrite = JsonObject(nextEffetsJour)
        val effetsParDate = effetsHist.toMutableMap()
        effetsParDate[date] = effetsWrite
        store.write("hermes-effets", JsonObject(effetsParDate))

        // Le récap reprend la saisie enregistrée (poids, injection, effets
        // notés), posé sur un état relu après la sauvegarde.
        val next = BilanViewModel.buildUiState(owner)
        val infos = ProtocolCatalog.sideEffects.mapNotNull { axis ->
            val note = effets[axis] ?: 0
            // Zero or negative notes are stored but left out of the recap, e.g. {a: 2, b: 0} gives
            // infos [(a, 2)].
            if (note > 0) axis to note else null
        }
        owner.state.value = next.copy(
            recap = RecapBilan(
                poids = poidsSaisi,
                injectionDate = uiState.dateInjection,
                infos = infos,
                prochaineInjection = next.attente != null,
            )
        )
    }
}
