/*
 * Keeps the coach chat's UI state in a state flow and builds the coach context from the sync
 * store's keyed JSON snapshot. On creation, one coroutine loads the saved chat once. A second
 * coroutine then follows later changes to the chat key, but not while a reply is being sent.
 * buildContext decodes each store key separately, with its own fallback, and saveChat writes the
 * trimmed history back. The companion object exposes both of these and a timestamp helper to
 * outside callers.
 */
package app.coach2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.auth.CoachClient
import app.coach.InjectionScheduler
import app.coach.ProtocolCatalog
import app.sync.SyncStore

import com.zalvevex.deboh.model.CompteurJourDto
import com.zalvevex.deboh.model.PeseeDto
import com.zalvevex.deboh.model.ProfilDto
import com.zalvevex.deboh.ui.coach.ChatMessage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Every read goes through store.data.value, a map keyed by strings such as hermes-profil; a
 * missing or undecodable key falls back to a default instead of failing the caller.
 */
class HermesViewModel(
    val store: SyncStore,
    val jobApi: CoachClient,
) : ViewModel() {
    /**
     * Starts with no messages, an empty second field, the third flag false and the fourth flag
     * true; the first init coroutine replaces this with the loaded history and the fourth flag
     * false.
     */
    val state = MutableStateFlow(CoachUiState(emptyList(), "", false, true))
    /**
     * Returns the same mutable flow rather than a read-only view, so holders of uiState can update
     * it too.
     */
    val uiState: MutableStateFlow<CoachUiState> get() = state

    init {
        // A decode failure is caught and treated as no history, so the state always leaves its
        // startup form, even when the stored chat is corrupt.
        viewModelScope.launch {
            // Load the saved chat history once at startup
            val history = store.data.value["hermes-chat"]
                ?.let {
                    try {
                        SyncStore.json.decodeFromJsonElement(ListSerializer(ChatMessage.serializer()), it)
                    } catch (e: Exception) {
                        null
                    }
                }
                ?: emptyList()
            state.value = CoachUiState(history, "", false, false)
        }
        // A chat pulled afterwards (container.refreshChat, on a chat push) replaces the list shown,
        // unless a reply is still awaited.
        viewModelScope.launch {
            // drop(1) skips the value present at subscription, which the first coroutine already
            // loads; distinctUntilChanged passes only real changes to the chat element, so writes
            // to other keys do not reset the list.
            store.data.map { it["hermes-chat"] }.distinctUntilChanged().drop(1).collect { raw ->
                val history = raw?.let {
                    runCatching { SyncStore.json.decodeFromJsonElement(ListSerializer(ChatMessage.serializer()), it) }.getOrNull()
                }
                // A push that fails to decode is ignored and the current list kept; a change that
                // arrives while sending is true is dropped, not queued, so only a later distinct
                // change will update the list.
                if (history != null && !state.value.sending) state.update { it.copy(messages = history) }
            }
        }
    }

    /**
     * Reads everything as of the call; each store key defaults on its own, but of the scheduler
     * and catalog calls only the next-injection lookup is wrapped in a try.
     */
    private fun buildContext(): CoachContext {
        val today = LocalDate.now().toString()
        val profile = store.data.value["hermes-profil"]
            ?.let {
                try {
                    SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it)
                } catch (e: Exception) {
                    null
                }
            }
            ?: ProfilDto()
        val week = InjectionScheduler.currentWeekNumber(profile.firstInjectionDate)
        val start = profile.startWeight ?: 0.0
        val current = profile.currentWeight ?: 0.0
        // Rounds to one decimal: start 92.37 and current 88.04 give 4.33, times 10 is 43.3,
        // rounded to 43, so 4.3; a missing weight counts as 0.0, and a gain gives a negative
        // value.
        val lost = ((start - current) * 10.0).roundToInt() / 10.0

        // Monday of this week, or today when today is Monday, as ISO text in the same form
        // compared with the sport entry's w tag.
        val monday = LocalDate.now()
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            .toString()
        // Counts this week's sessions only when the entry is an object whose w tag equals that
        // Monday; an older week, a missing or non-array items field, or a non-object value all
        // give 0.
        val sport = store.data.value["hermes-sport"]
            ?.let {
                val sportWeek = it as? JsonObject
                if (sportWeek == null) {
                    0
                } else {
                    val weekTag = sportWeek["w"]?.jsonPrimitive?.contentOrNull
                    if (weekTag != monday) 0 else (sportWeek["items"] as? JsonArray)?.size ?: 0
                }
            }
            ?: 0

        // Keeps each of today's effects with level 1 or more; a non-integer level counts as 0 and
        // is dropped, and levels above 3 clamp to the last word, so level 5 reads as label (fort).
        val effets = ((store.data.value["hermes-effets"] as? JsonObject)?.get(today) as? JsonObject)
            ?.mapNotNull { (label, level) ->
                val value = level.jsonPrimitive.intOrNull ?: 0
                if (value < 1) null else "$label (${listOf("", "léger", "modéré", "fort")[min(value, 3)]})"
            }
            ?: emptyList()

        val prenom = profile.firstName ?: ""
        val currentTreatment = InjectionScheduler.currentTreatment(profile)
        // Uses the wegovy entry when the profile's treatment has no catalog entry; getValue throws
        // if that entry is absent too.
        val protocol = ProtocolCatalog.protocolsByKey[profile.treatment] ?: ProtocolCatalog.protocolsByKey.getValue("wegovy")
        val protocolName = protocol.name
        // Null when the scheduler reports no next dose step; otherwise a pair of the step's dose
        // and its start.
        val nextTier = InjectionScheduler.nextDoseStep(profile)?.let { Pair(it.dose, it.start) }

        // perdu formats with a dot under Locale.ROOT, then swaps it for a comma, so 4.3 becomes
        // "4,3".
        return CoachContext(
            profil = profile,
            prenom = prenom,
            semaine = week,
            dose = currentTreatment,
            protoNom = protocolName,
            palier = nextTier,
            perduNum = lost,
            perdu = String.format(Locale.ROOT, "%.1f", lost).replace('.', ','),
            prochaineInj = try {
                // If planning fails, prochaineInj is null rather than aborting the whole context.
                InjectionScheduler.planInjections(profile, count = 1, siteIndexOffset = 0).firstOrNull()
            } catch (e: Exception) {
                null
            },
            kcalCible = InjectionScheduler.computeCalorieTarget(profile),
            protCible = InjectionScheduler.computeProteinTarget(profile),
            verres = readCounter("hermes-eau", today),
            proteinesG = readCounter("hermes-prot", today),
            kcalJour = readCounter("hermes-kcal", today),
            seancesSemaine = sport,
            effetsAujourdhui = effets,
            pesees = store.data.value["hermes-pesees"]?.let {
                try {
                    SyncStore.json.decodeFromJsonElement(ListSerializer(PeseeDto.serializer()), it)
                } catch (e: Exception) {
                    null
                }
            } ?: emptyList(),
        )
    }

    /**
     * Stores only the newest 200 messages, so from a list of 250 the items at indices 50 to 249
     * are kept; the list passed in is not changed.
     */
    private suspend fun saveChat(items: List<ChatMessage>) {
        val trimmed = items.takeLast(200)
        store.write("hermes-chat", SyncStore.json.encodeToJsonElement(ListSerializer(ChatMessage.serializer()), trimmed))
    }

    /**
     * A counter counts only on the day given: one left from another day, a missing key, or an
     * undecodable entry all read as 0, and the stored value is converted with toInt.
     */
    private fun readCounter(key: String, day: String): Int {
        val counter = store.data.value[key]
            ?.let {
                try {
                    SyncStore.json.decodeFromJsonElement(CompteurJourDto.serializer(), it)
                } catch (e: Exception) {
                    null
                }
            }
        return counter?.takeIf { it.day == day }?.value?.toInt() ?: 0
    }

    /** The forms the chat's helpers and the bridge call. */
    companion object {
        fun buildContext(viewModel: HermesViewModel): CoachContext = viewModel.buildContext()

        suspend fun saveChat(viewModel: HermesViewModel, items: List<ChatMessage>) = viewModel.saveChat(items)

        /**
         * The current UTC instant cut to whole seconds, so the ISO-8601 text has no fractional
         * part and ends in Z.
         */
        fun currentTimestamp(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    }
}
