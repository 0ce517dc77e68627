package app.sport

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.CoachClient
import app.coach.WorkoutPlans
import app.sync.SyncStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * The sport programme: the standard week (WorkoutPlans.sessions) or the one the coach generated
 * (hermes-sport-programme), and the sessions done this week (hermes-sport {w: this week's Monday,
 * items: session ids}).
 */
class SessionViewModel(val syncStore: SyncStore, val coach: CoachClient) : ViewModel() {

    /** Starts on the standard programme, loading until the first pull has run. */
    val state = MutableStateFlow(
        SportUiState(
            loading = true,
            programme = WorkoutPlans.sessions,
            personnalise = false,
            seancesFaites = emptyList(),
            generation = false,
            erreur = null,
        )
    )

    init {
        viewModelScope.launch { FetchSportProgrammeJob(this@SessionViewModel)() }
    }

    /** [prev] with the stored programme (or the standard one) and this week's done sessions. */
    fun reloadProgramme(prev: SportUiState): SportUiState {
        val generated = syncStore.read("hermes-sport-programme") {
            SyncStore.json.decodeFromJsonElement(ListSerializer(Seance.serializer()), it)
        }
        return prev.copy(
            loading = false,
            programme = generated ?: WorkoutPlans.sessions,
            personnalise = generated != null,
            seancesFaites = doneThisWeek(),
        )
    }

    /** Asks the coach for a programme; generation runs until it ends, and a new try clears the last error. */
    fun generer() {
        state.update { it.copy(generation = true, erreur = null) }
        viewModelScope.launch { StartSportProgrammeJob(this@SessionViewModel)() }
    }

    /** Back to the standard programme. */
    fun revenirAuType() {
        viewModelScope.launch { ClearSportProgrammeJob(this@SessionViewModel)() }
    }

    /** Writes this week's done sessions as [change] makes them from the current ones. */
    internal suspend fun saveDone(change: (List<String>) -> List<String>) {
        val items = change(doneThisWeek())
        syncStore.write("hermes-sport", buildJsonObject {
            put("w", JsonPrimitive(monday()))
            put("items", JsonArray(items.map { JsonPrimitive(it) }))
        })
        state.update { it.copy(seancesFaites = items) }
    }

    /** The ids stored for this week; a list from an earlier week counts as none. */
    private fun doneThisWeek(): List<String> {
        val week = syncStore.data.value["hermes-sport"] as? JsonObject ?: return emptyList()
        if (week["w"]?.jsonPrimitive?.contentOrNull != monday()) return emptyList()
        return (week["items"] as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull } ?: emptyList()
    }

    private fun monday(): String =
        LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString()
}
