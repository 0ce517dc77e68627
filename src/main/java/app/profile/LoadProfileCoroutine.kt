package app.profile

import app.coach.ProtocolCatalog
import app.sync.SyncStore
import com.zalvevex.deboh.model.ProfilDto
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.update

// ---------------------------------------------------------------- Profil/compte

/** Charge le profil partagé puis le lien Hermes. */
internal suspend fun TreatmentViewModel.loadProfile() {
    // Refetch cloud avant lecture, puis décodage de l'entrée « hermes-profil »
    // (profil vide si elle est absente ou illisible).
    syncStore.pull()
    // An absent entry gives null here, which leads to an empty profile below.
    val raw = syncStore.data.value["hermes-profil"]
    val profil = raw?.let { try { SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it) } catch (e: Exception) { null } } ?: ProfilDto()
    val user = authRepository.currentUser()
    // The account email takes precedence over the stored one. A sex other than "f"/"h", or a
    // treatment missing from the catalog, falls back to its default.
    val form = ProfilForm(
        prenom = profil.firstName ?: "",
        email = user?.email ?: profil.email ?: "",
        age = profil.age?.let { it.roundToInt().toString() } ?: "",
        sexe = profil.sex?.takeIf { it == "f" || it == "h" } ?: "f",
        taille = profil.height?.oneDecimal() ?: "",
        preferences = profil.preferences ?: "",
        poidsDepart = profil.startWeight?.oneDecimal() ?: "",
        poidsActuel = profil.currentWeight?.oneDecimal() ?: "",
        objectif = profil.goal?.oneDecimal() ?: "",
        traitement = profil.treatment?.takeIf { it in ProtocolCatalog.protocolsByKey } ?: "wegovy",
        datePremiereInjection = profil.firstInjectionDate ?: "",
        jourInjection = profil.injectionDay,
        doseOverride = profil.doseOverride,
        sportNiveau = profil.sportLevel ?: "débutant",
        sportMateriel = profil.sportEquipment ?: "",
        kcalOverride = profil.kcalOverride?.roundToInt(),
        protOverride = profil.protOverride?.roundToInt()
    )
    // Prescriptions : cochées d'un côté, proposées à valider de l'autre, chacune avec son ordre.
    val lines = profil.prescription
    // Each line goes into exactly one list, depending on its confirmed flag.
    val confirmed = lines.filter { it.confirmed }.sortedWith(PRESCRIPTION_ORDER)
    val pending = lines.filter { !it.confirmed }.sortedWith(PENDING_PRESCRIPTION_ORDER)
    // This starts from a fresh state, so the password and deletion fields reset to their defaults
    // on every reload.
    _state.value = buildState(ProfilUiState(loading = false, form = form, ordonnance = confirmed, ordonnanceEnAttente = pending))
    // Statut du lien Hermes, appliqué seulement s'il est connu.
    hermesRepository.fetchHermesLink()?.let { link ->
        _state.update { it.copy(lie = link.lie, lienLabel = link.label) }
    }
}
