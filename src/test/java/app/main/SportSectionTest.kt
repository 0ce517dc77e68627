/*
 * Marks a sport session as done in two ways: by its toggle, or by starting the second session and
 * finishing it. Each test then waits for the "1 / n" counter and checks that the "items" list
 * under "hermes-sport" in the store holds exactly that session's id.
 */
package app.main

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.coach.WorkoutPlans
import com.zalvevex.deboh.AppTest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The sport programme from the app's start. */
class SportSectionTest : AppTest() {

    @Before
    fun signIn() { logIn() }

    /**
     * Gives an empty list when the key is missing or not shaped as an object holding an array.
     */
    private fun doneThisWeek(): List<String> =
        ((app.container.store.data.value["hermes-sport"] as? JsonObject)?.get("items") as? JsonArray)
            ?.map { it.jsonPrimitive.content }.orEmpty()

    @Test
    fun aSessionMarkedDoneCountsForTheWeek() {
        launch("/sport")
        val sessions = WorkoutPlans.sessions
        // The first toggle stands for sessions[0], as the id check below requires.
        compose.onAllNodes(isToggleable()).onFirst().performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1 / ${sessions.size}").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(sessions[0].id), doneThisWeek())
    }

    @Test
    fun aSessionRunToItsEndCountsForTheWeek() {
        launch("/sport")
        val sessions = WorkoutPlans.sessions
        // Index 1 is the second session's start button, matching sessions[1] below.
        compose.onAllNodesWithText("Commencer")[1].performScrollTo().performClick()
        compose.onAllNodesWithText("Terminer").onFirst().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1 / ${sessions.size}").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(sessions[1].id), doneThisWeek())
    }
}
