/*
 * Builds the dashboard's whole state from the synced store, the steps and sleep stores, the photo
 * history and the activity feed. The init block starts refresh and chargerActivite, and each of
 * them caches its result (dates or tips) and then rebuilds the entire state through buildState.
 * buildState reads the current store values, decodes each one leniently (a failed decode falls
 * back to a default), and derives weight progress, daily counters, weekly averages, badges, a
 * projected curve and this week's injection day. updateCounter changes the state before saving,
 * and fermerAlertes stores the seen badges in shared preferences so later builds leave them out of
 * badgesNouveaux.
 */
package app.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvevex.deboh.model.CompteurJourDto
import com.zalvevex.deboh.model.MesureDto
import com.zalvevex.deboh.model.PeseeDto
import com.zalvevex.deboh.model.ProfilDto
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.coach.InjectionScheduler
import app.coach.ProtocolCatalog
import app.photos.progression.PhotoStorage
import app.sync.SyncStore
import app.auth.CoachClient
import app.util.StepsHolder
import app.util.SleepHolder
import app.planning.PlanDay
import java.time.Instant
import java.time.ZoneId

class DashboardViewModel(
    val store: SyncStore,
    private val stepsRepository: StepsHolder,
    private val sommeilRepository: SleepHolder,
    private val syncApi: CoachClient,
    private val photosStore: PhotoStorage,
    private val appContext: Context,
) : ViewModel() {

    /**
     * Placeholder state until the first build: its first flag is true here and false in every
     * state buildState returns.
     */
    private val _uiState = MutableStateFlow(
        DashboardUiState(
            true, null, null, 1, "", "", 0.0, null, null, null, null, null, null, 0L, 0L, false, 0L, 0L,
            false, emptyList(), 0, null, emptyList(), emptyList(), emptyList(), 0, 0, 0, 0, emptyMap(), 0, null, null, null,
        )
    )
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    /** The same state, written by the save tasks and read by the bridge. */
    val state: MutableStateFlow<DashboardUiState> get() = _uiState

    /** The state the steps shortcut reads (steps = today's steps). */
    val stepsState: StateFlow<DashboardUiState> get() = _uiState

    /** Whether the steps and the sleep may be read from the health data (the tiles' pasAutorises and sommeilAutorise). */
    var pasAutorises = false
    var sommeilAutorise = false

    /**
     * Filled by chargerActivite and copied by buildState as it stands, so it stays empty in any
     * build that runs before the feed arrives.
     */
    var tips: List<TipUi> = emptyList()

    /**
     * Photo dates newest first, set by refresh; buildState uses its size as the photo count.
     */
    var dates: List<String> = emptyList()

    init {
        refresh()
        chargerActivite()
    }

    /** Loads the latest actions (GET /api/activite) for the activity card, then rebuilds. */
    fun chargerActivite() {
        viewModelScope.launch {
            // Each createdAt is parsed as an ISO instant and shown in the device zone with the
            // French "d MMM, HH:mm" pattern; if parsing fails, the raw string is shown instead.
            tips = syncApi.fetchActivities().map { action ->
                val heure = runCatching {
                    Instant.parse(action.createdAt).atZone(ZoneId.systemDefault()).format(dateTimeFormatter)
                }.getOrDefault(action.createdAt)
                LigneActivite(heure, action.resume)
            }
            // Passes the current message so that reloading the feed does not clear it.
            _uiState.value = buildState(_uiState.value.message)
        }
    }

    /** Closes the badges dialog: the new badges are kept as seen in badges_fetes / vus. */
    fun fermerAlertes() {
        val prefs = appContext.getSharedPreferences("badges_fetes", Context.MODE_PRIVATE)
        val vus = prefs.getStringSet("vus", emptySet()).orEmpty()
        // Adds the current new badges to the badges already seen; apply writes in the background.
        prefs.edit().putStringSet("vus", vus + _uiState.value.badgesNouveaux).apply()
        // Clearing the list closes the dialog, and later builds filter these labels out through
        // the same preference set.
        _uiState.update { it.copy(badgesNouveaux = emptyList()) }
    }

    fun refresh() {
        viewModelScope.launch {
            // Les dates des photos de progression, la plus récente d'abord (la dernière est la première photo).
            dates = photosStore.historique().asReversed().map { it.date }
            // A refresh passes null, so any message shown before is dropped.
            _uiState.value = buildState(null)
        }
    }

    /**
     * Only "hermes-eau" sets verres, and every other key sets proteines; the state changes before
     * the save is launched, and the value is stored under today's ISO date.
     */
    fun updateCounter(key: String, value: Int) {
        val today = LocalDate.now().toString()
        // Mise à jour optimiste.
        _uiState.update { current ->
            if (key == "hermes-eau") current.copy(verres = value) else current.copy(proteines = value)
        }
        viewModelScope.launch {
            store.saveCounter(key, today, value)
        }
    }

    fun buildState(message: String?): DashboardUiState {
        // A missing or undecodable profile becomes a default ProfilDto, so the build never fails
        // on the profile.
        val profil = store.data.value["hermes-profil"]
            ?.let { runCatching { SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it) }.getOrNull() }
            ?: ProfilDto()

        val today = LocalDate.now().toString()

        val semaine = InjectionScheduler.currentWeekNumber(profil.firstInjectionDate)
        val traitement = InjectionScheduler.currentTreatment(profil)
        // An unknown treatment key falls back to the "wegovy" protocol; getValue throws if that
        // key is also missing.
        val protocole = ProtocolCatalog.protocolsByKey[profil.treatment] ?: ProtocolCatalog.protocolsByKey.getValue("wegovy")
        // Only the next planned injection is needed; any exception gives null.
        val prochaine = runCatching { InjectionScheduler.planInjections(profil, 1, 0).firstOrNull() }.getOrNull()

        val debut = profil.startWeight
        val actuel = profil.currentWeight
        val objectif = profil.goal
        val perte = if (debut != null && actuel != null) (debut - actuel) else null
        val poidsPerdu = perte ?: 0.0
        val toGoal = if (actuel != null && objectif != null) (actuel - objectif) else null
        // Percent of the way from the start weight to the goal: start 100, current 92, goal 80
        // gives span 20 and (8 / 20) × 100 = 40. The span is at least 1, so a goal at or above the
        // start weight cannot divide by zero or flip the sign, and coerceIn keeps a weight gain at
        // 0.
        val progression = if (debut != null && actuel != null && objectif != null) {
            val span = max(1.0, debut - objectif)
            (((debut - actuel) / span) * 100).roundToInt().coerceIn(0, 100)
        } else 0
        // Height is in centimetres: 170 cm and 80 kg give 80 / 1.7² ≈ 27.68, shown as "27.7";
        // Locale.ROOT keeps the dot as the decimal separator.
        val imc = if (actuel != null && (profil.height ?: 0.0) > 0) {
            val tailleM = profil.height!! / 100.0
            "%.1f".format(java.util.Locale.ROOT, actuel / (tailleM * tailleM))
        } else null

        val objectifProt = InjectionScheduler.computeProteinTarget(profil)
        // Each counter counts only when its stored day is today; otherwise it reads 0.
        val eau = counterForDay("hermes-eau", today)
        val prot = counterForDay("hermes-prot", today)
        val kcal = counterForDay("hermes-kcal", today)

        val pesees = store.data.value["hermes-pesees"]
            ?.let { runCatching { SyncStore.json.decodeFromJsonElement(ListSerializer(PeseeDto.serializer()), it) }.getOrNull() }
            ?: emptyList()
        val mensurations = store.data.value["hermes-mensurations"]
            ?.let { element ->
                runCatching {
                    SyncStore.json.decodeFromJsonElement(MapSerializer(String.serializer(), MesureDto.serializer()), element)
                }.getOrNull()
            }
            ?: emptyMap()
        val pas = stepsRepository.store.read("hermes-pas") { element ->
            SyncStore.json.decodeFromJsonElement(MapSerializer(String.serializer(), Long.serializer()), element)
        } ?: emptyMap()
        // Sorting the keys as strings in descending order keeps the seven greatest keys, which are
        // the latest days when the keys are ISO dates; zero entries are dropped before averaging.
        val sortedPas = pas.entries.sortedByDescending { it.key }.take(7)
        val pasSemaine = sortedPas.map { it.value }.filter { it > 0 }
        val sommeil = sommeilRepository.store.read("hermes-sommeil") { element ->
            SyncStore.json.decodeFromJsonElement(MapSerializer(String.serializer(), Long.serializer()), element)
        } ?: emptyMap()
        val sortedSommeil = sommeil.entries.sortedByDescending { it.key }.take(7)
        val sommeilSemaine = sortedSommeil.map { it.value }.filter { it > 0 }
        // Today's sleep if it is recorded, otherwise the latest non-zero value among those seven
        // days, otherwise 0.
        val sommeilRecent = sommeil[today] ?: sommeilSemaine.firstOrNull() ?: 0L

        val badges = buildList {
            // At most one weight badge is added, the highest one reached.
            when {
                poidsPerdu >= 10 -> add("−10 kg 🏆")
                poidsPerdu >= 5 -> add("−5 kg 🏅")
                poidsPerdu >= 2 -> add("−2 kg 🎉")
            }
            // The label includes the week number, so from week 4 on each new week produces a label
            // not yet seen, and it comes up again as new.
            if (semaine >= 4) add("$semaine sem. d'assiduité")
            if (eau >= 8) add("Hydratation parfaite 💧")
            if (objectifProt > 0 && prot >= objectifProt) add("Objectif protéines ✔")
            if (pesees.size >= 3) add("Suivi du poids régulier")
        }
        // Ne signale que les badges non encore vus.
        val vus = appContext.getSharedPreferences("badges_fetes", Context.MODE_PRIVATE)
            .getStringSet("vus", emptySet()) ?: emptySet()
        val nouveaux = badges.filter { it !in vus }

        // Only the string entries of the done-injections array are kept.
        val faits = (store.data.value["hermes-injections-faites"] as? kotlinx.serialization.json.JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content } ?: emptyList()
        // Side effects count only for keys whose value is a non-empty object.
        val effets = (store.data.value["hermes-effets"] as? JsonObject)
            ?.filter { it.value is JsonObject && (it.value as JsonObject).isNotEmpty() }?.keys?.toList() ?: emptyList()
        val recap = runCatching {
            InjectionScheduler.weekSummary(profil, faits, pesees.map { it.date }, effets)
        }.getOrNull()

        val prenomPropre: String? = profil.firstName.takeIf { !it.isNullOrBlank() }
        val protoName: String = protocole.name
        val toGoalClean: Double? = toGoal?.takeIf { it > 0 }
        val prochaineLabel: String? = prochaine?.label
        val prochaineSub: String = prochaine?.let { "${protocole.name} ${it.dose}" } ?: protocole.name
        val pasJour: Long = pas[today] ?: 0
        // Averages only the non-zero days: 8000, 6000 and 0 give (8000 + 6000) / 2 = 7000.
        val pasSemaineAvg: Long = if (pasSemaine.isEmpty()) 0 else (pasSemaine.sum().toDouble() / pasSemaine.size).roundToInt().toLong()
        val sommeilSemaineAvg: Long = if (sommeilSemaine.isEmpty()) 0 else (sommeilSemaine.sum().toDouble() / sommeilSemaine.size).roundToInt().toLong()
        val courbe: List<PointCourbe> = if (debut != null && actuel != null) {
            val historique = buildList {
                // Weigh-ins are labelled "d MMM" in French when the date has a dash and parses,
                // and are otherwise shown raw; "Auj." is added only when the last point differs
                // from the current weight.
                add(PointCourbe("Départ", debut))
                for (pesee in pesees) {
                    val label = if (pesee.date.contains("-")) runCatching {
                        java.time.LocalDate.parse(pesee.date).format(dayMonthFormatter)
                    }.getOrDefault(pesee.date) else pesee.date
                    add(PointCourbe(label, pesee.weight))
                }
                if (last().poids != actuel) add(PointCourbe("Auj.", actuel))
            }
            val dernier = historique.last().poids!!
            historique.toMutableList().also { list ->
                list[list.lastIndex] = list.last().copy(poids = dernier, projection = dernier)
                for (i in 1..4) {
                    // Four points, two weeks apart, each 1.4 kg lower and rounded to 0.1, never
                    // below the goal (or below 0 if there is no goal): from 92.0 with goal 80 this
                    // gives 90.6, 89.2, 87.8 and 86.4.
                    val value = max(objectif ?: 0.0, ((dernier - i * 0.7 * 2) * 10).roundToInt() / 10.0)
                    list.add(PointCourbe("+${i * 2} sem.", null, value))
                }
            }
        } else {
            emptyList()
        }

        // dates runs newest first, so its last entry is the first photo's date, whereas dateRecente
        // is the greatest string, the latest photo's. Both use the device locale.
        val premiereDate: String? = dates.lastOrNull()?.let { date ->
            runCatching {
                LocalDate.parse(date).format(DateTimeFormatter.ofPattern("d MMM", Locale.getDefault()))
            }.getOrDefault(date)
        }
        val dateRecente: String? = dates.maxOrNull()?.let { date ->
            runCatching {
                LocalDate.parse(date).format(DateTimeFormatter.ofPattern("d MMM", Locale.getDefault()))
            }.getOrDefault(date)
        }

        // This week's injection day: done once an injection is noted from that day on, on time when
        // noted for that very day.
        val jourInjection = runCatching { InjectionScheduler.weekInjectionDate(profil, LocalDate.now()) }.getOrNull()
        val planDay = jourInjection?.let { jour ->
            val faite = faits.any { it in jour.toString()..today }
            PlanDay(jour, !faite, faite, jour.toString() in faits)
        }
        // The latest weigh-in is picked by its date string.
        val datePesee = pesees.maxByOrNull { it.date }?.date?.let { date ->
            runCatching { LocalDate.parse(date).format(dayMonthFormatter) }.getOrDefault(date)
        }

        // Arguments are positional, so their order must match the DashboardUiState constructor
        // exactly.
        return DashboardUiState(
            false,
            recap,
            prenomPropre,
            semaine,
            protoName,
            traitement,
            poidsPerdu,
            actuel,
            objectif,
            toGoalClean,
            imc,
            prochaineLabel,
            prochaineSub,
            pasJour,
            pasSemaineAvg,
            pasAutorises,
            sommeilRecent,
            sommeilSemaineAvg,
            sommeilAutorise,
            courbe,
            progression,
            debut,
            badges,
            nouveaux,
            tips,
            eau,
            prot,
            objectifProt,
            kcal,
            mensurations,
            dates.size,
            premiereDate,
            dateRecente,
            message,
            planDay,
            datePesee,
        )
    }

    private fun counterForDay(key: String, day: String): Int {
        val compteur = store.data.value[key]
            ?.let { runCatching { SyncStore.json.decodeFromJsonElement(CompteurJourDto.serializer(), it) }.getOrNull() }
        // A counter stored for another day reads as 0, which resets the daily counters without any
        // write.
        return compteur?.takeIf { it.day == day }?.value?.toInt() ?: 0
    }

    companion object {
        /**
         * Fixed to French, unlike the photo dates, which follow the device locale.
         */
        val dayMonthFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM", java.util.Locale.FRENCH)
        val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM, HH:mm", java.util.Locale.FRENCH)
    }
}
