/*
 * Fills a SyncStore with a profile, three weekly weigh-ins and today's water and protein entries.
 * It then checks the figures DashboardViewModel derives from them and what a weigh-in save writes
 * back. Each call to dashboard() builds a new view model over the same store. A second instance
 * therefore sees whatever the first wrote, and the alert check depends on this.
 */
package app.dashboard

import app.photos.progression.PhotoStorage
import app.sync.SyncStore
import app.util.StepsHolder
import app.util.SleepHolder
import com.zalvevex.deboh.AppTest
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The dashboard's figures as buildState computes them from the store, and the weigh-in save. */
class DashboardViewModelTest : AppTest() {

    /**
     * Every date put in the store is counted back from this one value, so the weigh-ins and the
     * injection date stay consistent within a test.
     */
    private val today = LocalDate.now()
    private lateinit var store: SyncStore

    @Before
    fun storeWithAProfileAndThreeWeighIns() {
        store = SyncStore(app.container.client)
        // Profile: start 100 kg, current 94, goal 90, height 180 cm, first injection 35 days ago.
        // Weigh-ins: 98, 96 and 94, a week apart, the last one today.
        store.data.value = mapOf(
            "hermes-profil" to json("""{"prenom":"Alex","taille":180,"poidsDepart":100,"poidsActuel":94,"objectif":90,
                "traitement":"wegovy","datePremiereInjection":"${today.minusDays(35)}"}"""),
            "hermes-pesees" to json("""[{"date":"${today.minusDays(14)}","poids":98},{"date":"${today.minusDays(7)}","poids":96},
                {"date":"$today","poids":94}]"""),
            "hermes-eau" to json("""{"d":"$today","v":8}"""),
            "hermes-prot" to json("""{"d":"$today","v":140}"""),
        )
    }

    private fun json(text: String) = Json.parseToJsonElement(text)

    private fun dashboard() = DashboardViewModel(store, StepsHolder(store), SleepHolder(store), app.container.client, PhotoStorage(app), app)

    @Test
    fun buildStateComputesLossProgressBadgesAndProjection() {
        val vm = dashboard()
        val s = vm.uiState.value
        // Lost 100 − 94 = 6 and left 94 − 90 = 4.
        assertEquals(6.0, s.perdu, 0.0)
        assertEquals(4.0, s.restant!!, 0.0)
        // (100 - 94) / (100 - 90)
        assertEquals(60, s.progression)
        // 94 / 1.80² = 29.01, shown with one decimal.
        assertEquals("29.0", s.imc)
        // The protein target is 1.5 g per kg (capped at 90 kg), not the calorie target.
        assertEquals(135, s.proteinesCible)
        // The stored protein, 140 g, is above the 135 g target.
        val badges = listOf("\u22125 kg 🏅", "6 sem. d'assiduité", "Hydratation parfaite 💧", "Objectif protéines ✔", "Suivi du poids régulier")
        assertEquals(badges, s.badges)
        // Before fermerAlertes, the alerts list is the same as the badges list.
        assertEquals(badges, s.alertes)
        // -0.7 kg a week from today's weight, every two weeks, never below the goal.
        assertEquals(listOf("Départ", "+2 sem.", "+4 sem.", "+6 sem.", "+8 sem."), s.courbe.let { listOf(it.first()) + it.takeLast(4) }.map { it.label })
        // From 94: 94 − 1.4 = 92.6, then 91.2, then 89.8, which is held at the goal of 90 and
        // stays there.
        assertEquals(listOf(94.0, 92.6, 91.2, 90.0, 90.0), s.courbe.takeLast(5).map { it.projection })
        vm.fermerAlertes()
        // A new view model over the same store shows no alerts, so closing them is recorded in the
        // store and not only in the first instance's state.
        assertEquals(emptyList<String>(), dashboard().uiState.value.alertes)
    }

    @Test
    fun aWeighInReplacesTheDaysEntryAndTheCurrentWeight() = runBlocking {
        val vm = dashboard()
        // 93 kg is saved on today's date, which already has the 94 kg entry.
        SaveWeightLambda(vm, today.toString(), 93.0, null).invoke(this)
        // 100 − 93 = 7.
        assertEquals(7.0, vm.uiState.value.poidsPerdu, 0.0)
        val pesees = store.data.value["hermes-pesees"] as JsonArray
        // Still three entries: today's 94 was replaced, not added to.
        assertEquals(listOf(98.0, 96.0, 93.0), pesees.map { it.jsonObject["poids"].toString().toDouble() })
        // The current weight is stored as a number that prints with a decimal.
        assertEquals("93.0", store.data.value["hermes-profil"]!!.jsonObject["poidsActuel"].toString())
    }
}
