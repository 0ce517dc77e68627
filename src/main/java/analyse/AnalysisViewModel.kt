package analyse

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ApiClient
import app.auth.CoachClient
import app.sync.SyncStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlin.math.roundToInt

class AnalysisViewModel(
    val context: Context,
    val store: SyncStore,
    val jobApi: CoachClient,
    val caloriesApi: ApiClient,
) : ViewModel() {
    private val mutableState = MutableStateFlow(AnalyseUiState())
    private var pollingJob: Job? = null
    val preferences: SharedPreferences by lazy {
        context.createPreferences()
    }

    val uiState = mutableState

    init {
        viewModelScope.launch {
            awaitPhase(this@AnalysisViewModel)
        }
        // suit la derniere analyse photo : affiche l'etat d'analyse tant qu'elle est en
        // cours (nouvelle lecture toutes les 3 s), puis son resultat une seule fois.
        viewModelScope.launch {
            var enCours = false
            while (true) {
                // A missing latest photo ends tracking without touching the state.
                val photo = withContext(Dispatchers.IO) { jobApi.fetchLatestPhoto() } ?: break
                // The phase check applies only before an analysis in progress has been seen. Once
                // tracking has started, the loop keeps reading even if the phase changes.
                if (!enCours && uiState.value.phase != AnalysisMode.ATTENTE) break
                val statut = photo["statut"]?.jsonPrimitive?.contentOrNull
                if (statut == "en_cours") {
                    if (!enCours) {
                        mutableState.value = AnalyseUiState(phase = AnalysisMode.ANALYSE)
                        enCours = true
                    }
                } else if (statut == "fait") {
                    // un resultat n'est affiche qu'une fois, suivi par l'identifiant de la photo
                    val idPhoto = photo["id"]?.jsonPrimitive?.contentOrNull
                    val resultat = photo["resultat"] as? JsonObject
                    val analysisJson = resultat?.get("analysis") as? JsonObject
                    // The last shown id is kept in preferences, so a result stays shown once even
                    // after the view model is recreated.
                    if (idPhoto != null && analysisJson != null && idPhoto != preferences.getString("photo-vue", null)) {
                        // The id is stored before the state is emitted. A repeated read of the
                        // same photo then takes the "already seen" branch.
                        preferences.edit().putString("photo-vue", idPhoto).apply()
                        mutableState.value = AnalyseUiState(
                            phase = AnalysisMode.RESULTAT,
                            resultat = analysisJson.parseAnalysis(
                                resultat?.get("reply")?.jsonPrimitive?.contentOrNull ?: ""
                            ),
                        )
                    } else if (enCours) {
                        // resultat deja vu : quitte l'etat d'analyse en cours
                        mutableState.value = AnalyseUiState()
                    }
                    break
                } else {
                    // autre statut : l'analyse suivie a echoue
                    if (enCours) {
                        showError("L'analyse n'a pas abouti. Vous pouvez relancer la photo.")
                    }
                    break
                }
                // Only "en_cours" reaches this delay. Every other status leaves the loop, so reads
                // stop once the analysis finishes or fails.
                delay(POLL_INTERVAL_MS)
            }
        }
    }

    // suivi de l'analyse d'une photo
    fun start(photo: suspend () -> String?) {
        pollingJob = viewModelScope.launch {
            pollUiState(this@AnalysisViewModel)
        }

        viewModelScope.launch {
            try {
                analysePhoto(photo, this@AnalysisViewModel)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                val message = e.message ?: ""
                showError("L'analyse a échoué. ${message.ifEmpty { "Réessayez." }}")
            }
        }
    }

    // facteur de sous-echantillonnage (puissance de 2) pour decoder la photo
    // a environ 1024 px au plus par cote
    fun computeSampleSize(reelW: Int, reelH: Int): Int {
        var sample = 1
        if (reelW > DECODE_MAX_PX || reelH > DECODE_MAX_PX) {
            val demiW = reelW / 2
            val demiH = reelH / 2
            // Example: 4000x3000 gives halves 2000x1500, so sample goes to 2, then 1000x750 stops
            // the loop. The photo decodes at 2000x1500. Any decoded side stays under 2048.
            while (demiW / sample >= DECODE_MAX_PX || demiH / sample >= DECODE_MAX_PX) {
                sample *= 2
            }
        }
        return sample
    }

    companion object {
        private const val POLL_INTERVAL_MS = 3_000L
        private const val DECODE_MAX_PX = 1024
    }

    fun showError(message: String) {
        // Polling is cancelled first so that it cannot replace this error state with a later
        // update.
        pollingJob?.cancel()
        mutableState.value = AnalyseUiState(phase = AnalysisMode.ATTENTE, erreur = message)
    }

    /** The job that advances the waiting steps of the analysis under way. */
    val analysisJob: Job? get() = pollingJob

    fun parseResult(reply: String, analysis: JsonObject): MealResult = analysis.parseAnalysis(reply)

    /** Back to waiting for a photo, once a result has been seen. */
    fun reinitialiser() {
        mutableState.value = AnalyseUiState()
    }

    /** Adds the analysed meal to the day's journal. */
    fun ajouterAuJournal() {
        val resultat = uiState.value.resultat ?: return
        viewModelScope.launch { saveMeal(this@AnalysisViewModel, resultat) }
    }

    private fun JsonObject.parseAnalysis(reply: String): MealResult {
        return MealResult(
            description = get("description")?.jsonPrimitive?.contentOrNull ?: "",
            calories = parseIntField("calories"),
            protein = parseIntField("proteinG"),
            carbs = parseIntField("carbsG"),
            fat = parseIntField("fatG"),
            glp1Score = parseIntField("glp1Score") * 10,
            comment = reply,
            warnings = parseStringList("good") +
                parseStringList("caution").map { "Vigilance : $it" }
        )
    }

    private fun JsonObject.parseStringList(key: String): List<String> {
        return (get(key) as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull }
            ?: emptyList()
    }

    private fun JsonObject.parseIntField(key: String): Int {
        // Decimal text is accepted and rounded, so "12.6" becomes 13. A missing or non-numeric
        // value becomes 0.
        return get(key)?.jsonPrimitive?.content?.toDoubleOrNull()?.roundToInt() ?: 0
    }
}

/** The view model under the name its coroutines and the actions use. */
typealias AnalyseViewModel = AnalysisViewModel

/** The analysis screen's own preferences (the last photo result seen, "photo-vue"). */
fun Context.createPreferences(): SharedPreferences = getSharedPreferences("analyse", Context.MODE_PRIVATE)
