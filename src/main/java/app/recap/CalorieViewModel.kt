/*
 * Holds the recap screen state: profile fields as form strings, today's water total, and the
 * latest calorie recap with a failure flag. On creation it pulls the sync store and decodes
 * "hermes-profil" and "hermes-eau" into that state. It also starts a recap fetch at once. Both run
 * in viewModelScope with no fixed order of completion. Each copies only its own fields inside
 * update, so neither overwrites the other. loadRecap can run again later, as the activity-level
 * saver does.
 */
package app.recap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ApiClient
import app.auth.fetchCalories
import app.sync.SyncStore
import com.zalvevex.deboh.model.CompteurJourDto
import com.zalvevex.deboh.model.ProfilDto
import com.zalvevex.deboh.network.RecapCaloriesDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonPrimitive
import java.time.LocalDate
import kotlin.math.roundToInt

/**
 * The defaults are what the screen shows before the store is read: sex "f", activity "1.375", zero
 * water, and empty text for the numeric profile fields.
 */
data class CaloriesUiState(
    val sex: String = "f",
    val age: String = "",
    val height: String = "",
    val currentWeight: String = "",
    val activity: String = "1.375",
    val recap: RecapCaloriesDto? = null,
    val recapFailed: Boolean = false,
    /** Water drunk today, from the glasses counted in hermes-eau (250 ml each). */
    val waterMl: Int = 0,
)

/** The recap screen's state, as the macro card reads it. */
typealias RecapUiState = CaloriesUiState

class CalorieViewModel(
    val store: SyncStore,
    private val caloriesApi: ApiClient,
) : ViewModel() {

    private val _uiState = kotlinx.coroutines.flow.MutableStateFlow(CaloriesUiState())
    val stateFlow = _uiState.asStateFlow()
    /** The same state, writable by the activity-level action. */
    val uiState: kotlinx.coroutines.flow.MutableStateFlow<CaloriesUiState> get() = _uiState

    init {
        viewModelScope.launch {
            // Pull finishes before any read, so the state is built from whatever the pull left in
            // the store.
            store.pull()
            val profil = store.data.value["hermes-profil"]
                ?.let {
                    try {
                        // A profile that fails to decode counts as absent, and the default
                        // ProfilDto then fills every field.
                        SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it)
                    } catch (e: Exception) {
                        null
                    }
                }
                ?: ProfilDto()
            // The activity level is read from the raw JSON object. A missing or non-numeric value
            // falls back to "1.375", and so does one that is not in ActivityLevels.values.
            val activity = (store.data.value["hermes-profil"] as? kotlinx.serialization.json.JsonObject)
                ?.get("niveauActivite")
                ?.let { it.jsonPrimitive.content.toDoubleOrNull() }
            // Sex is kept only when it is "f" or "h". Age and height are rounded to whole numbers,
            // e.g. 172.6 gives "173". Weight 72.46 rounds to 72.5 and shows as "72,5", while 70.04
            // rounds to 70.0 and shows as "70".
            _uiState.update { state ->
                state.copy(
                    sex = profil.sex?.takeIf { s -> s == "f" || s == "h" } ?: "f",
                    age = profil.age?.let { it.roundToInt().toString() }.orEmpty(),
                    height = profil.height?.let { it.roundToInt().toString() }.orEmpty(),
                    // One decimal with a comma separator; whole numbers without decimals
                    currentWeight = profil.currentWeight
                        ?.let { (it * 10).roundToInt() / 10.0 }
                        ?.let { rounded ->
                            if (rounded % 1.0 == 0.0) rounded.toLong().toString() else rounded.toString().replace('.', ',')
                        }
                        .orEmpty(),
                    activity = if (activity != null && ActivityLevels.values.contains(activity)) activity.toString() else "1.375",
                    waterMl = store.read("hermes-eau") { SyncStore.json.decodeFromJsonElement(CompteurJourDto.serializer(), it) }
                        ?.takeIf { it.day == LocalDate.now().toString() }?.let { (it.value * 250).roundToInt() } ?: 0,
                )
            }
        }
        // Runs right after the profile coroutine is launched, without waiting for the store pull.
        loadRecap()
    }

    fun loadRecap() {
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher. A null result sets recapFailed but keeps the
            // previous recap on screen. A later successful fetch clears the flag.
            val recap = withContext(Dispatchers.IO) { fetchCalories(caloriesApi) }
            _uiState.update { state -> state.copy(recap = recap ?: state.recap, recapFailed = recap == null) }
        }
    }
}
