package app.profile

import app.sync.SyncStore
import com.zalvevex.deboh.model.LignePrescription
import com.zalvevex.deboh.model.ProfilDto
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject

/** Met à jour la prescription dans le profil synchronisé (hermes-profil) et propage dans le state. */
internal suspend fun TreatmentViewModel.updatePrescriptionCoroutine(
    confirm: Boolean,
    ligne: LignePrescription,
) {
    // Read current profile from the synced store
    val currentProfil = syncStore.data.value["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
    val profil = SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), currentProfil)
    val items = profil.prescription

    // Lines are matched by date only. Confirming marks every line on that date. Rejecting drops
    // only unconfirmed lines on that date, so confirmed ones survive.
    val updated: List<LignePrescription> = if (confirm) {
        items.map {
            // Rebuilt with confirmed = true, carrying the other fields over unchanged.
            if (it.date == ligne.date) LignePrescription(date = it.date, dose = it.dose, source = it.source, confirmed = true) else it
        }
    } else {
        items.filterNot { it.date == ligne.date && !it.confirmed }
    }

    // Write back to the synced store
    val updatedProfil = currentProfil.toMutableMap()
    updatedProfil["prescription"] = SyncStore.json.encodeToJsonElement(
        ListSerializer(LignePrescription.serializer()),
        updated,
    )
    syncStore.write("hermes-profil", JsonObject(updatedProfil))

    // Update state from the updated prescriptions
    stateFlow.update { current ->
        buildState(
            current.copy(
                ordonnance = updated.filter { it.confirmed }.sortedWith(PRESCRIPTION_ORDER),
                ordonnanceEnAttente = updated.filter { !it.confirmed }.sortedWith(PENDING_PRESCRIPTION_ORDER),
            )
        )
    }
}
