/*
 * Saves a weekly check-in through BilanViewModel and PersistBilanSaisie, then inspects what they
 * left in a SyncStore. The store is seeded directly, with no pull, with a profile whose first
 * injection was 14 days ago and one weighing for today. The test first checks that the state has
 * finished loading and awaits today. It then types entries, replays the opening refresh, persists
 * and reads back the weighings, profile weight, done injections, effects and recap.
 */
package app.bilan

import app.coach.ProtocolCatalog
import app.sync.SyncStore
import com.zalvevex.deboh.AppTest
import java.time.LocalDate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The weekly check-in: its state leaves loading, and the save writes weight, injection and effects. */
class PersistBilanSaisieTest : AppTest() {


    @Test
    fun theCheckInSavesWeightInjectionAndEffectsThenShowsTheRecap() = runBlocking {
        val today = LocalDate.now().toString()
        val store = SyncStore(app.container.client)
        // Both keys are set on data directly, so the view model reads them without contacting the
        // server.
        store.data.value = mapOf(
            "hermes-profil" to Json.parseToJsonElement("""{"poidsActuel":80,"traitement":"wegovy","datePremiereInjection":"${LocalDate.now().minusDays(14)}"}"""),
            "hermes-pesees" to Json.parseToJsonElement("""[{"date":"$today","poids":80}]"""),
        )
        val vm = BilanViewModel(store)
        assertFalse(vm.state.value.loading)
        assertEquals(today, vm.state.value.attente)

        // The weight is typed with a decimal comma, as on screen; persist receives the parsed 79.5
        // separately.
        vm.state.update { it.copy(weightInput = "79,5", injectionCochee = it.dateInjectionDuJour, intensites = mapOf("Nausées" to 2)) }
        // The opening refresh ending after the entries keeps them.
        BilanStateEmitter(vm).emit()
        assertEquals("79,5", vm.state.value.weightInput)
        PersistBilanSaisie(79.5, vm, vm.state.value, today).persist()

        val data = store.data.value
        // Today's weighing of 80 is replaced, not appended: the list holds only 79.5.
        assertEquals(listOf(79.5), (data["hermes-pesees"] as JsonArray).map { it.jsonObject["poids"]!!.jsonPrimitive.content.toDouble() })
        assertEquals(JsonPrimitive(79.5), data["hermes-profil"]!!.jsonObject["poidsActuel"])
        assertEquals(JsonArray(listOf(JsonPrimitive(today))), data["hermes-injections-faites"])
        val effets = data["hermes-effets"]!!.jsonObject[today]!!.jsonObject
        // Every catalog side effect gets an entry for today, 0 for each one not rated, 2 for
        // Nausées.
        assertEquals(ProtocolCatalog.sideEffects.associateWith { if (it == "Nausées") 2 else 0 }, effets.mapValues { it.value.jsonPrimitive.content.toInt() })
        assertEquals(RecapBilan(79.5, today, listOf("Nausées" to 2), false), vm.state.value.recap)
    }
}
