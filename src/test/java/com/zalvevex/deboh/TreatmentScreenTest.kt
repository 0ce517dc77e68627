package com.zalvevex.deboh

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.sync.SyncStore
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Test

/** The treatment section: marking the next injection done stores its date on the server and moves the sites on. */
class TreatmentScreenTest : AppTest() {

    @Test
    fun markingTheNextInjectionDoneStoresItAndMovesTheSite() {
        logIn()
        val debut = LocalDate.now().minusWeeks(10)
        runBlocking {
            app.container.store.write("hermes-profil",
                Json.parseToJsonElement("""{"traitement":"wegovy","datePremiereInjection":"$debut"}"""))
        }
        launch("/traitement")
        // The four planned injections rotate over the four sites, the next one first.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Abdomen gauche").assertExists() }.isSuccess }
        val premiere = compose.onNodeWithText("Abdomen gauche").fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        compose.onNodeWithText("Abdomen gauche").performScrollTo().performClick()
        // Next injection day: the first-injection weekday, from today on.
        val prochaine = generateSequence(LocalDate.now()) { it.plusDays(1) }.first { it.dayOfWeek == debut.dayOfWeek }
        compose.waitUntil(10_000) {
            runBlocking { SyncStore(app.container.client).apply { pull() }.data.value["hermes-injections-faites"] } ==
                JsonArray(listOf(JsonPrimitive(prochaine.toString())))
        }
        // The sites move on: the next one after the injection done is the right abdomen.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(premiere) and hasText("Abdomen droit")).fetchSemanticsNodes().isNotEmpty() }
    }
}
