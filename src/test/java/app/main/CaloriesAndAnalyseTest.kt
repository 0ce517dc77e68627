package app.main

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.recap.formatThousands
import com.zalvevex.deboh.AppTest
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The calorie recap and the meal-photo analysis, from the app's start. */
class CaloriesAndAnalyseTest : AppTest() {

    @Before
    fun signIn() { logIn() }

    private fun serverRecap() = runBlocking { app.container.client.fetchCalories() }!!

    @Test
    fun theRecapShowsTheServersFiguresForTheProfile() {
        runBlocking { app.container.store.write("hermes-profil", buildJsonObject { put("sexe", "f"); put("poidsActuel", 92); put("taille", 170) }) }
        val targets = serverRecap().targets
        launch("/calories")
        waitForText(targets.maintenance.toString())
        compose.onNodeWithText(targets.kcal.toString()).assertExists()
    }

    @Test
    fun choosingTheActivityLevelReloadsTheRecap() {
        launch("/calories")
        val before = serverRecap().targets.maintenance
        waitForText(before.toString())
        compose.onNodeWithText("Niveau d'activité", substring = true).performClick()
        compose.onNodeWithText("Extrêmement actif").performClick()
        // The new level reaches the server with the profile, and the recap is fetched again.
        compose.waitUntil(10_000) { serverRecap().targets.maintenance != before }
        waitForText(serverRecap().targets.maintenance.toString())
    }

    @Test
    fun anExamplePhotoIsAnalysedAddedToTheJournalThenCountedByTheRecap() {
        launch("/analyse")
        // The example photos: clickable, with neither text nor description.
        val noLabel = SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        compose.onAllNodes(hasClickAction() and noLabel).onFirst().performScrollTo().performClick()
        waitForText("Ajouter au journal")
        compose.onNodeWithText("Ajouter au journal").performScrollTo().performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText("Ajouter au journal") and isNotEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        val today = serverRecap().jour.kcal
        assertTrue(today > 0)
        compose.onNodeWithText("Calories").performClick()
        waitForText(formatThousands(today))
        // The day's meals card lists the meal the server sent; the macros count its protein.
        val recap = serverRecap()
        waitForText(recap.meals.single().description)
        compose.onNodeWithText("${recap.jour.prot} g · ", substring = true).assertExists()
        // The week's line reads its third figure as the target in kcal.
        compose.onNodeWithText("cible ${recap.week.objectif} kcal", substring = true).assertExists()
    }
}
