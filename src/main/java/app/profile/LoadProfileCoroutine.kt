package app.profile

import app.coach.ProtocolCatalog
import app.sync.SyncStore
import com.zalvevex.deboh.model.ProfilDto
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement

// ---------------------------------------------------------------- Profil/compte

/** Charge le profil partagé puis le lien Hermes. */
internal suspend fun TreatmentViewModel.loadProfile() {
    // Refetch cloud avant lecture, puis décodage de l'entrée « hermes-profil »
    // (profil vide si elle est absente ou illisible).
    doseStore.pull()
    // An absent entry gives null here, which leads to an empty profile below.
    val raw = doseStore.data.value["hermes-profil"] as JsonElement?
    val p = raw?.let { try { SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it) } catch (e: Exception) { null } } ?: ProfilDto()
    val user = authRepository.currentUser()
    // The account email takes precedence over the stored one. A sex other than "f"/"h", or a
    // treatment missing from the catalog, falls back to its default.
    val form = ProfilForm(
        prenom = p.firstName ?: "",
        email = user?.email ?: p.email ?: "",
        age = p.age?.let { it.roundToInt().toString() } ?: "",
        sexe = p.sex?.takeIf { it == "f" || it == "h" } ?: "f",
        taille = p.height?.oneDecimal() ?: "",
        preferences = p.preferences ?: "",
        poidsDepart = p.startWeight?.oneDecimal() ?: "",
        poidsActuel = p.currentWeight?.oneDecimal() ?: "",
        objectif = p.goal?.oneDecimal() ?: "",
        traitement = p.treatment?.takeIf { it in ProtocolCatalog.protocolsByKey } ?: "wegovy",
        datePremiereInjection = p.firstInjectionDate ?: "",
        jourInjection = p.injectionDay,
        doseOverride = p.doseOverride,
        sportNiveau = p.sportLevel ?: "débutant",
        sportMateriel = p.sportEquipment ?: "",
        kcalOverride = p.kcalOverride?.roundToInt(),
        protOverride = p.protOverride?.roundToInt()
    )
    // Prescriptions : cochées d'un côté, proposées à valider de l'autre, chacune avec son ordre.
    val sorted = p.prescription
    // Each line goes into exactly one list, depending on its confirmed flag.
    val confirmed = sorted.filter { it.confirmed }.sortedWith(PRESCRIPTION_ORDER)
    val pending = sorted.filter { !it.confirmed }.sortedWith(PENDING_PRESCRIPTION_ORDER)
    // This starts from a fresh state, so the password and deletion fields reset to their defaults
    // on every reload.
    _state.value = buildState(ProfilUiState(loading = false, form = form, ordonnance = confirmed, ordonnanceEnAttente = pending))
    // Statut du lien Hermes, appliqué seulement s'il est connu.
    hermesRepository.fetchHermesLink()?.let { link ->
        _state.update { it.copy(lie = link.lie, lienLabel = link.label) }
    }
}
