package com.zalvevex.deboh

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Test

/** The treatment section: marking the next injection done moves the sites on; a side-effect level is saved for today. */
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
        // The planned injection (a tap marks it), not the sites' legend.
        val injection = compose.onNode(hasText("Abdomen gauche") and hasClickAction())
        compose.waitUntil(10_000) { runCatching { injection.assertExists() }.isSuccess }
        val premiere = injection.fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        injection.performScrollTo().performClick()
        // Next injection day: the first-injection weekday, from today on.
        val prochaine = generateSequence(LocalDate.now()) { it.plusDays(1) }.first { it.dayOfWeek == debut.dayOfWeek }
        compose.waitUntil(10_000) {
            serverData()["hermes-injections-faites"] ==
                JsonArray(listOf(JsonPrimitive(prochaine.toString())))
        }
        // The sites move on: the next one after the injection done is the right abdomen.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(premiere) and hasText("Abdomen droit")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aSideEffectLevelIsSavedForToday() {
        logIn()
        launch("/traitement")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Fort").fetchSemanticsNodes().isNotEmpty() }
        // The first side effect's strongest level.
        compose.onAllNodesWithText("Fort")[0].performScrollTo().performClick()
        val effets = Json.parseToJsonElement("""{"${LocalDate.now()}":{"Nausées":3}}""")
        compose.waitUntil(10_000) { serverData()["hermes-effets"] == effets }
    }
}
