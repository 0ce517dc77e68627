package com.zalvevex.deboh

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.sync.SyncStore
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** The weekly check-in opened by its route: weight, injection and an effect saved, then the recap. */
class BilanScreenTest : AppTest() {

    @Test
    fun savingTheCheckInStoresItAndShowsTheRecap() {
        logIn()
        val today = LocalDate.now().toString()
        runBlocking {
            app.container.store.write("hermes-profil", Json.parseToJsonElement(
                """{"poidsActuel":80,"traitement":"wegovy","datePremiereInjection":"${LocalDate.now().minusWeeks(2)}"}"""))
        }
        launch("/bilan")
        compose.onNodeWithText("kg").performTextInput("79,5")
        compose.onNode(isToggleable()).performScrollTo().performClick()
        // The first effect's third level.
        compose.onAllNodesWithText("Modéré")[0].performScrollTo().performClick()
        compose.onNodeWithText("Continuer").performScrollTo().performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Bilan enregistré").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Poids : 79,5 kg").assertExists()
        compose.onNodeWithText("Effets ressentis : Nausées (Modéré)").assertExists()
        val server = runBlocking { SyncStore(app.container.client).apply { pull() }.data.value }
        assertEquals(JsonPrimitive(79.5), server["hermes-profil"]!!.jsonObject["poidsActuel"])
        assertEquals("[\"$today\"]", server["hermes-injections-faites"].toString())
        assertEquals("2", server["hermes-effets"]!!.jsonObject[today]!!.jsonObject["Nausées"].toString())
    }
}
