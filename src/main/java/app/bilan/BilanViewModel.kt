package app.bilan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coach.InjectionScheduler
import app.coach.ProtocolCatalog
import app.sync.SyncStore
import com.zalvevex.deboh.model.ProfilDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.time.LocalDate

/** ViewModel du bilan : agrège le profil et les relevés du SyncStore. */
class BilanViewModel(val store: SyncStore) : ViewModel() {

    private val _state = MutableStateFlow(BilanUiState())
    val uiState: StateFlow<BilanUiState> = _state.asStateFlow()

    /** The same state, written by the save and the refresh. */
    val state: MutableStateFlow<BilanUiState> get() = _state

    init {
        viewModelScope.launch {
            // The emitted value is ignored; buildState re-reads store.data.value, so every
            // emission rebuilds the state from current data, keeping what is being entered.
            store.data.collectLatest { _ ->
                _state.update { rebuild(it) }
            }
        }
    }

    /** The state rebuilt from the store, keeping the weight typed, the injection ticked, the levels set and the recap shown. */
    fun rebuild(previous: BilanUiState): BilanUiState = buildState().let {
        it.copy(weightInput = previous.weightInput, injectionCochee = previous.injectionCochee, intensites = it.intensites + previous.intensites, error = previous.error, recap = previous.recap)
    }

    fun buildState(): BilanUiState {
        // A missing or undecodable profile falls back to ProfilDto() defaults instead of failing
        // the whole state.
        val profil = store.data.value[COL_PROFIL]?.let {
            try {
                SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it)
            } catch (e: Exception) {
                null
            }
        } ?: ProfilDto()
        val now = LocalDate.now()

        // Injections faites (chaînes uniquement)
        val injRaw = (store.data.value[COL_INJECTIONS] as? JsonArray)?.mapNotNull {
            // Non-string entries are dropped, so injRaw.size counts only string entries.
            val primitive = it as? JsonPrimitive
            if (primitive != null && primitive.isString) primitive.contentOrNull else null
        } ?: emptyList()
        // Any scheduler failure yields no next date; planRef below then uses today.
        val nextInj = try {
            InjectionScheduler.nextInjectionDate(profil, injRaw, now)
        } catch (e: Exception) {
            null
        }

        // Dernière pesée : relevé de plus grande date ISO
        val allPesees = (store.data.value[COL_PESEES] as? JsonArray)?.mapNotNull { elem ->
            val pesee = elem as? JsonObject ?: return@mapNotNull null
            // Entries without a date, or whose poids does not parse as a number, are skipped.
            val date = pesee["date"]?.let { it.jsonPrimitive.contentOrNull } ?: return@mapNotNull null
            val poids = pesee["poids"]?.let { it.jsonPrimitive.content.toDoubleOrNull() } ?: return@mapNotNull null
            Pair(date, poids)
        }
        // ISO yyyy-MM-dd strings sort lexically in date order, so the greatest string is the
        // latest weigh-in; null when none remain.
        val lastPesee = allPesees?.maxByOrNull { it.first }

        // Effets du jour : intensité par effet
        val todayEffets = (store.data.value[COL_EFFETS] as? JsonObject)?.get(now.toString())?.let { elem ->
            elem.jsonObject.mapNotNull { (key, v) ->
                val intensity = v.jsonPrimitive.intOrNull ?: return@mapNotNull null
                Pair(key, intensity)
            }.toMap()
        } ?: emptyMap()

        // An unknown treatment falls back to the "wegovy" protocol; getValue throws if that key is
        // absent.
        val proto = ProtocolCatalog.protocolsByKey[profil.treatment]
            ?: ProtocolCatalog.protocolsByKey.getValue("wegovy")
        val planRef = nextInj ?: now
        val treatment = InjectionScheduler.treatmentFor(profil, planRef)
        // Sites rotate with the injection count: 5 injections over 4 sites gives index 1.
        val site = ProtocolCatalog.injectionSites[injRaw.size % ProtocolCatalog.injectionSites.size].label

        return BilanUiState(
            loading = false,
            dernierePesee = lastPesee?.second,
            dernierePeseeDate = lastPesee?.first,
            attente = nextInj?.toString(),
            aujourdhui = now.toString(),
            protoNom = proto.name,
            dose = treatment,
            site = site,
            intensites = todayEffets
        )
    }

    companion object {
        /** The check-in state rebuilt from the store. */
        fun buildUiState(vm: BilanViewModel): BilanUiState = vm.buildState()

        const val COL_PROFIL = "hermes-profil"
        const val COL_INJECTIONS = "hermes-injections-faites"
        const val COL_PESEES = "hermes-pesees"
        const val COL_EFFETS = "hermes-effets"
    }
}
