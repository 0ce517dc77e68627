/*
 * Holds the menu screen state: it starts on the built-in week, pulls the sync store, then derives
 * the menu, selected day and targets from the stored generated menu and profile. generateMenu
 * sends profile targets to a polled job and stores the returned menu under "hermes-menu";
 * clearHermesMenu overwrites that key. Each path that changes stored data then runs buildState.
 */
package app.coach.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.CoachClient
import app.auth.ErrorResult
import app.auth.OkResult
import app.coach.InjectionScheduler
import app.coach.ProtocolCatalog
import app.coach.WeeklyMenu
import app.sync.SyncStore
import com.zalvevex.deboh.data.JourMenu
import com.zalvevex.deboh.model.ProfilDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class MenuViewModel(private val store: SyncStore, private val jobApi: CoachClient) : ViewModel() {

    /**
     * Shows the built-in week with zero targets and the loading flag set until init finishes its
     * first pull.
     */
    private val menuState = MutableStateFlow(
        MenusUiState(
            chargement = true,
            menu = WeeklyMenu.days,
            personnalise = false,
            jour = "Lundi",
            cibleKcal = 0,
            cibleProt = 0,
            generation = false,
            message = null,
        )
    )
    val uiState = menuState

    /**
     * The pull completes before buildState, so the first derived state reflects synced data and
     * clears chargement.
     */
    init {
        viewModelScope.launch {
            store.pull()
            menuState.value = buildState(menuState.value)
        }
    }

    fun generateMenu() {
        // Generation runs from here until a result or a failure, and a new try clears the last error.
        menuState.update { it.copy(generation = true, message = null) }
        viewModelScope.launch {
            val profil = readProfil()
            val params = buildJsonObject {
                put("profil", buildJsonObject {
                    put("kcalCible", JsonPrimitive(InjectionScheduler.computeCalorieTarget(profil)))
                    put("protCible", JsonPrimitive(InjectionScheduler.computeProteinTarget(profil)))
                    // A treatment key absent from the catalog sends the "wegovy" protocol's name,
                    // and missing preferences are sent as an empty string.
                    put("traitement", JsonPrimitive(
                        (ProtocolCatalog.protocolsByKey[profil.treatment]
                            ?: ProtocolCatalog.protocolsByKey.getValue("wegovy")).name
                    ))
                    put("preferences", JsonPrimitive(profil.preferences ?: ""))
                })
            }
            val result = jobApi.pollJob("api/hermes/menu/start", params.toString(), 320000L)
            when (result) {
                is OkResult -> {
                    // A response with no "menu" entry, or a non-array value there, takes the
                    // failure branch.
                    val json = result.result["menu"] as? JsonArray
                    if (json != null) {
                        store.write("hermes-menu", json)
                        // The day resets to Lundi and the visible menu is decoded back from the
                        // store; buildState picks the first day if Lundi is absent.
                        menuState.value = buildState(menuState.value.copy(jour = "Lundi", generation = false))
                    } else {
                        while (true) {
                            val cur = menuState.value
                            // compareAndSet retries against the latest value, so an update made
                            // concurrently is kept rather than overwritten.
                            if (menuState.compareAndSet(cur, cur.copy(
                                generation = false,
                                message = "La génération a échoué. Réessayez dans un instant.",
                            ))) break
                        }
                    }
                }
                is ErrorResult -> {
                    while (true) {
                        val cur = menuState.value
                        if (menuState.compareAndSet(cur, cur.copy(
                            generation = false,
                            message = "La génération a échoué. Réessayez dans un instant.",
                        ))) break
                    }
                }
            }
        }
    }

    fun clearHermesMenu() {
        viewModelScope.launch {
            // JsonNull replaces the stored menu, then the state is rebuilt from the store.
            store.write("hermes-menu", JsonNull)
            menuState.value = buildState(menuState.value)
        }
    }

    private fun buildState(prev: MenusUiState): MenusUiState {
        // personnalise is true only when store.read yields a decoded menu; otherwise the built-in
        // week is shown.
        val hermesMenu = store.read("hermes-menu") { json: JsonElement ->
            Json.decodeFromJsonElement(ListSerializer(JourMenu.serializer()), json)
        }
        val profil = readProfil()
        val menu = hermesMenu ?: WeeklyMenu.days
        // E.g. a previous "Dimanche" with a menu starting at "Lundi" and lacking Dimanche gives
        // "Lundi"; an empty menu keeps "Dimanche".
        val jour = if (menu.any { it.jour == prev.jour }) prev.jour else menu.firstOrNull()?.jour ?: prev.jour
        return prev.copy(
            chargement = false,
            menu = menu,
            personnalise = hermesMenu != null,
            jour = jour,
            cibleKcal = InjectionScheduler.computeCalorieTarget(profil),
            cibleProt = InjectionScheduler.computeProteinTarget(profil),
        )
    }

    fun readProfil(): ProfilDto {
        val raw = store.data.value["hermes-profil"]
        // Absent or undecodable profile data yields a default ProfilDto instead of an error.
        return try { raw?.let { SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it) } } catch (_: Exception) { null } ?: ProfilDto()
    }
}
