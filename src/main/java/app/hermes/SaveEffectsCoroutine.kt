package app.hermes

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Sauvegarde le niveau d’un effet pour un jour.
class SaveEffectsCoroutine(
    val viewModel: HermesViewModel,
    val date: String,
    val effet: String,
    val niveau: Int,
) {
    suspend operator fun invoke() {
        val effets = viewModel.store.data.value["hermes-effets"] as? JsonObject ?: JsonObject(emptyMap())
        val effetsDuJour = effets[date] as? JsonObject ?: JsonObject(emptyMap())
        // Merges the effect into this day's object, keeping its other effects; the state is not
        // recomputed here.
        viewModel.store.write("hermes-effets", JsonObject(effets + (date to JsonObject(effetsDuJour + (effet to JsonPrimitive(niveau))))))
    }
}
