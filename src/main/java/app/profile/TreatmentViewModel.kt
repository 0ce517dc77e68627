package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.CoachClient
import app.coach.DoseStep
import app.coach.EntrySource
import app.coach.InjectionScheduler
import app.core.AuthRepository
import app.photos.progression.PhotoStorage
import app.sync.SyncStore
import com.google.firebase.messaging.FirebaseMessaging
import com.zalvevex.deboh.model.CompteurJourDto
import com.zalvevex.deboh.model.LignePrescription
import com.zalvevex.deboh.model.ProfilDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.LocalDate
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.roundToInt
import storage.CookieStore

/**
 * TreatmentViewModel — Treatment profile screen: physical data, active treatment,
 * injection day, dietary preferences, personal goal.
 */
class TreatmentViewModel(
    private val store: SyncStore,
    private val syncApi: CoachClient,
    internal val authRepository: AuthRepository,
    internal val cookieJar: CookieStore,
    /** Receives the device's FCM token. */
    private val pushApi: CoachClient,
    internal val photosStore: PhotoStorage,
) : ViewModel() {

    /** Screen state flow. Updated after each local transformation. */
    internal val stateFlow = MutableStateFlow(ProfilUiState())
    /** Read-only view of the screen state. */
    val uiState: StateFlow<ProfilUiState> = stateFlow.asStateFlow()

    /** The names the profile coroutines and the view-model bridge use for the state and the services. */
    val state: MutableStateFlow<ProfilUiState> get() = stateFlow
    internal val _state: MutableStateFlow<ProfilUiState> get() = stateFlow
    internal val syncStore: SyncStore get() = store
    internal val syncService: CoachClient get() = syncApi
    internal val hermesRepository: CoachClient get() = syncApi

    init {
        viewModelScope.launch {
            syncPushToken()
        }
    }

    /**
     * The transform and the recomputation run inside update(), which retries when the state
     * changes concurrently, so the transform may run more than once and should have no side
     * effects. Derived fields are always rebuilt from the new form.
     */
    fun updateState(transform: (ProfilForm) -> ProfilForm) {
        stateFlow.update {
            buildState(it.copy(form = transform(it.form)))
        }
    }

    internal fun buildState(current: ProfilUiState): ProfilUiState {
        val form = current.form
        val taille = parseDecimal(form.taille)
        val depart = parseDecimal(form.poidsDepart)
        val actuel = parseDecimal(form.poidsActuel)
        val objectif = parseDecimal(form.objectif)

        val baseProfil = ProfilDto(
            firstName = form.prenom,
            age = form.age.toDoubleOrNull(),
            sex = form.sexe,
            height = taille,
            startWeight = depart,
            currentWeight = actuel,
            goal = objectif,
            treatment = form.traitement,
            firstInjectionDate = form.datePremiereInjection,
            injectionDay = form.jourInjection,
            doseOverride = form.doseOverride,
            kcalOverride = form.kcalOverride?.toDouble(),
            protOverride = form.protOverride?.toDouble(),
        )
        // Confirmed and pending prescriptions are merged so the scheduler calls below see both.
        val profil = baseProfil.copy(
            prescription = (current.ordonnance + current.ordonnanceEnAttente),
        )

        val week = InjectionScheduler.currentWeekNumber(form.datePremiereInjection)
        val autoDose = InjectionScheduler.doseForWeek(profil.treatment, week)
        val nextStep: DoseStep? = InjectionScheduler.nextDoseStep(profil)

        // Height is in centimetres, so BMI = weight / (height/100)². Example: 81 kg at 180 cm
        // gives 81 / 3.24 = "25.0". Zero, negative or unparsable values show "—".
        val imc =
            if (taille != null && actuel != null && taille > 0 && actuel > 0) {
                "%.1f".format(Locale.ROOT, actuel / (taille / 100.0).pow(2))
            } else {
                "—"
            }

        // A missing weight counts as 0 and the result uses a comma. Example: 92.4 → 88 gives
        // "4,4". A weight gain gives a negative value.
        val perdus = "%.1f".format(Locale.ROOT, (depart ?: 0.0) - (actuel ?: 0.0)).replace('.', ',')
        val reste = "%.1f".format(Locale.ROOT, (actuel ?: 0.0) - (objectif ?: 0.0)).replace('.', ',')
        // Weight loss projection at an average of 0.7 kg per week.
        val weeksRemaining = if (actuel != null && objectif != null) {
            // Example: 88 kg with an 80 kg goal gives 8 / 0.7 = 11.43, rounded up to 12. This is
            // clamped to 0 once the goal is reached.
            kotlin.math.max(0, ceil((actuel - objectif) / 0.7).toInt())
        } else {
            0
        }

        val administered = InjectionScheduler.currentTreatment(profil)
        val pending = InjectionScheduler.latestPrescription(profil, LocalDate.now())
        // Precedence: a pending prescription beats a manual override, which beats the protocol
        // default.
        val doseOrigin = when {
            pending != null -> EntrySource.MEDECIN
            !profil.doseOverride.isNullOrBlank() -> EntrySource.MANUEL
            else -> EntrySource.PROTOCOLE
        }
        // Only a positive week number is shown. The prescription fallback checks confirmed
        // prescriptions only, not pending ones.
        val tierText = when {
            nextStep != null && nextStep.start > 0 ->
                "Prochain palier : ${nextStep.dose} en semaine ${nextStep.start}"
            nextStep != null -> "Prochaine dose prescrite : ${nextStep.dose}"
            current.ordonnance.isNotEmpty() ->
                "Aucun changement de dose prévu par votre ordonnance"
            else -> "Palier maximal du protocole atteint"
        }

        // Today's water counter (a counter of another day reads 0) and the stored profile.
        val stored = store.data.value["hermes-profil"] as? JsonObject
        val verres = store.read("hermes-eau") { SyncStore.json.decodeFromJsonElement(CompteurJourDto.serializer(), it) }
            ?.takeIf { it.day == LocalDate.now().toString() }?.value?.toInt() ?: 0

        return current.copy(imc = imc, perdus = perdus, reste = reste,
            semainesRestantes = weeksRemaining, semaine = week, doseAuto = autoDose,
            doseAppliquee = administered, palierTexte = tierText, origineDose = doseOrigin,
            verresEau = verres, profilExistant = stored != null, rappelsActifs = stored?.get("rappels") != null)
    }

    /**
     * Accepts either decimal separator, so "72,5" becomes 72.5. Blank or invalid input gives null.
     */
    internal fun parseDecimal(text: String): Double? =
        text.trim().replace(',', '.').toDoubleOrNull()

    /** Fetches the device's FCM token and hands it to the server; failures are ignored. */
    internal suspend fun syncPushToken() {
        runCatching {
            val token = FirebaseMessaging.getInstance().token.await()
            pushApi.sendFcmToken(token)
        }
    }

    /** Confirms or rejects a prescription line (updatePrescriptionCoroutine); also called as HomeViewModel. */
    suspend fun envoyerReponse(ligne: LignePrescription, confirm: Boolean) = updatePrescriptionCoroutine(confirm, ligne)

    /** Keeps the chosen language code in the synced profile, under "langue". */
    suspend fun setLangue(code: String) {
        val profil = store.data.value["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
        store.write("hermes-profil", JsonObject(profil + ("langue" to JsonPrimitive(code))))
    }

    /** Turns the reminders on in the synced profile, under "rappels" (by e-mail too when asked), for the server to send them. */
    suspend fun scheduleReminders(action: ProfilForm.ScheduleReminders) {
        val profil = store.data.value["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
        store.write("hermes-profil", JsonObject(profil + ("rappels" to JsonObject(mapOf("mail" to JsonPrimitive(action.mail))))))
        stateFlow.update { buildState(it) }
    }

    companion object {
        /** One decimal, without a trailing ",0" when the value is whole. */
        fun formatOneDecimal(value: Double): String {
            // Example: 72.46 becomes 72.5 and then "72,5". 72.04 becomes 72.0 and then "72",
            // printed via Long so there is no separator.
            val rounded = (value * 10.0).roundToInt() / 10.0
            return if (rounded % 1.0 == 0.0) {
                rounded.toLong().toString()
            } else {
                rounded.toString().replace('.', ',')
            }
        }
    }
}

/** [TreatmentViewModel.formatOneDecimal] as the profile coroutines call it. */
internal fun Double.oneDecimal(): String = TreatmentViewModel.formatOneDecimal(this)

/** Both lists of prescription lines, the confirmed (kind 2) and the pending (kind 3), are in date order. */
@Suppress("UNUSED_PARAMETER")
internal fun prescriptionOrder(kind: Int): Comparator<LignePrescription> = compareBy { it.date }
internal val PRESCRIPTION_ORDER = prescriptionOrder(2)
internal val PENDING_PRESCRIPTION_ORDER = prescriptionOrder(3)

/** What a reset or a deleted account leads to (resetDataCoroutine, deleteAccountCoroutine). */
fun interface ProfilFlow {
    fun onProfileReset()
}
