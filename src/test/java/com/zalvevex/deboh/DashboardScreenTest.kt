package com.zalvevex.deboh

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The dashboard as the app opens on it: the chart, the progression, the photos row, the health tile, a glass of water, protein, a measurement and a weigh-in. */
class DashboardScreenTest : AppTest() {

    private val today = LocalDate.now()

    @Test
    fun aGlassReachesTheServerAndAWeighInOf500IsRefused() {
        logIn()
        runBlocking {
            val store = app.container.store
            store.write("hermes-profil", Json.parseToJsonElement("""{"poidsDepart":100,"poidsActuel":99,"objectif":80,
                "traitement":"wegovy","datePremiereInjection":"${today.minusDays(10)}"}"""))
            store.write("hermes-pesees", Json.parseToJsonElement("""[{"date":"${today.minusDays(7)}","poids":99}]"""))
            store.saveCounter("hermes-eau", today.toString(), 6)
        }
        app.container.photosStore.enregistrer(ByteArray(1), today.minusDays(14), "")
        app.container.photosStore.enregistrer(ByteArray(1), today, "")
        launch()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("6").fetchSemanticsNodes().isNotEmpty() }
        // The weight chart with its projection and the measurements card.
        compose.onNodeWithText(app.getString(R.string.dashboard_projection)).assertExists()
        compose.onNodeWithText(app.getString(R.string.dashboard_mesures_titre)).assertExists()
        // Without the health permission, the steps tile opens Health Connect's settings.
        compose.onAllNodesWithText(app.getString(R.string.dashboard_pas_autoriser))[0].performScrollTo().performClick()
        assertEquals("androidx.health.ACTION_HEALTH_CONNECT_SETTINGS", shadowOf(app).nextStartedActivity.action)
        // The progression card: 1 kg lost of the 20 to the goal.
        compose.onNodeWithText("5 %").assertExists()
        // The progress photos row: their count, the first and the latest date.
        val jour = java.time.format.DateTimeFormatter.ofPattern("d MMM")
        compose.onNodeWithText("2 photos · du ${today.minusDays(14).format(jour)} au ${today.format(jour)}").assertExists()
        compose.onNodeWithText("+").performScrollTo().performClick()
        compose.onNodeWithText("7").assertExists()
        compose.waitUntil(10_000) { serverData()["hermes-eau"]?.jsonObject?.get("v").toString() == "7.0" }
        // A quick protein add.
        compose.onNodeWithText("+20 g").performScrollTo().performClick()
        compose.waitUntil(10_000) { serverData()["hermes-prot"]?.jsonObject?.get("v").toString() == "20.0" }

        // A first measurement: the dialog has a field for every zone.
        compose.onNodeWithText(app.getString(R.string.dashboard_mesures_modifier)).performScrollTo().performClick()
        compose.onAllNodesWithText("cm")[0].performTextInput("90,5")
        compose.onNodeWithText("OK").performClick()
        compose.waitUntil(10_000) { serverData()["hermes-mensurations"].toString().contains("\"dernier\":90.5") }

        fun weighIn(kg: String) {
            compose.onNodeWithText("Ajouter une pesée").performScrollTo().performClick()
            compose.onNodeWithText("kg").performTextInput(kg)
            compose.onNodeWithText("OK").performClick()
            compose.waitForIdle()
        }
        weighIn("500")
        assertEquals(1, (app.container.store.data.value["hermes-pesees"] as JsonArray).size)
        weighIn("97,5")
        compose.waitUntil(10_000) { serverData()["hermes-profil"]!!.jsonObject["poidsActuel"].toString() == "97.5" }
        assertEquals(2, (serverData()["hermes-pesees"] as JsonArray).size)
    }
}
