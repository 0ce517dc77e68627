package app.hermes

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Sauvegarde la valeur d’un champ pour un effet.
class SaveEffectsCoroutine(
    val viewModel: HermesViewModel,
    val effet: String,
    val field: String,
    val value: Int,
) {
    suspend operator fun invoke() {
        val effets = viewModel.store.data.value["hermes-effets"] as? JsonObject ?: JsonObject(emptyMap())
        val eff = effets[effet] as? JsonObject ?: JsonObject(emptyMap())
        // Merges the field into this effect's object, keeping its other fields; the state is not
        // recomputed here.
        viewModel.store.write("hermes-effets", JsonObject(effets + (effet to JsonObject(eff + (field to JsonPrimitive(value))))))
    }
}
