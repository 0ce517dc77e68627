/*
 * Signs in as the demo account, seeds sync data in the app's store, opens the check-in by its
 * route and acts on the Compose nodes. Results are checked on the replacement server through
 * serverData, or in what Robolectric recorded: the started activity and the latest toast. The PDF
 * tests follow the app's fetch of the server's PDF, once with a weigh-in seeded and once with the
 * server stopped after launch.
 */
package com.zalvevex.deboh

import android.content.Intent
import androidx.core.content.FileProvider
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The weekly check-in opened by its route: weight, injection and an effect saved, then the recap. */
class BilanScreenTest : AppTest() {

    @Test
    fun savingTheCheckInStoresItAndShowsTheRecap() {
        logIn()
        val today = LocalDate.now().toString()
        runBlocking {
            // The first injection is two weeks to the day before today, so today falls on its
            // weekday; the check on hermes-injections-faites below expects today's date alone.
            app.container.store.write("hermes-profil", Json.parseToJsonElement(
                """{"poidsActuel":80,"traitement":"wegovy","datePremiereInjection":"${LocalDate.now().minusWeeks(2)}"}"""))
        }
        launch("/bilan")
        // A weight that the dashboard's weigh-in refuses is refused here too, with the hint.
        compose.onNodeWithText("kg").performTextInput("500")
        compose.onNodeWithText("Continuer").performScrollTo().performClick()
        compose.onNodeWithText(app.getString(R.string.dashboard_saisie_aide)).assertExists()
        // The refused 500 is replaced with a decimal-comma value; the recap shows 79,5 while the
        // server holds the JSON number 79.5.
        compose.onNodeWithText("500").performTextReplacement("79,5")
        // onNode needs exactly one toggleable node on the screen and fails on none or several.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        // The first effect's third level.
        compose.onAllNodesWithText("Modéré")[0].performScrollTo().performClick()
        compose.onNodeWithText("Continuer").performScrollTo().performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Bilan enregistré").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Poids : 79,5 kg").assertExists()
        compose.onNodeWithText("Effets ressentis : Nausées (Modéré)").assertExists()
        // serverData idles the main looper, then pulls through a fresh SyncStore, so these checks
        // read what was sent rather than the app's local copy.
        val server = serverData()
        assertEquals(JsonPrimitive(79.5), server["hermes-profil"]!!.jsonObject["poidsActuel"])
        assertEquals("[\"$today\"]", server["hermes-injections-faites"].toString())
        // The level is stored as an index from 0: Modéré, the third level, is 2.
        assertEquals("2", server["hermes-effets"]!!.jsonObject[today]!!.jsonObject["Nausées"].toString())
        // The dashboard behind the check-in shows the new weight once it closes.
        compose.onNodeWithText("Terminer").performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("79,5 kg").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theCheckInPdfOpensWithTheServersWeighIns() {
        logIn()
        runBlocking { app.container.store.write("hermes-pesees", Json.parseToJsonElement("""[{"date":"2026-01-05","poids":79.5}]""")) }
        launch("/bilan")
        // FileProvider keeps its roots in a static cache, which would still hold an earlier test's cache directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        compose.onNodeWithText("Bilan PDF").performScrollTo().performClick()
        // mainThreadRun inside the wait lets the coroutine that starts the viewer finish; peek
        // leaves the intent in place for the next line to take.
        compose.waitUntil(10_000) { mainThreadRun(); shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        // The file the FileProvider URI names.
        val pdf = java.io.File(app.cacheDir, "bilan/" + intent.data!!.lastPathSegment).readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF") && "2026-01-05 : 79.5 kg" in pdf)
    }

    @Test
    fun aPdfTheServerCannotGiveShowsTheErrorToast() {
        logIn()
        launch("/bilan")
        // Stopping the server only after launch makes the PDF request fail while the screen is
        // already shown.
        server.stop()
        compose.onNodeWithText("Bilan PDF").performScrollTo().performClick()
        compose.waitUntil(10_000) { mainThreadRun(); ShadowToast.getTextOfLatestToast() == app.getString(R.string.bilan_pdf_error) }
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
