/*
 * Opens the menus screen after logging in. One test picks Wednesday by its short tab and waits for
 * each of that day's meals from the built-in WeeklyMenu. The other starts generation on a slowed
 * server and waits for the generated week to be stored and shown in place of the built-in one. It
 * then switches type and checks that "hermes-menu" is set to JSON null and that the standard meals
 * come back.
 */
package app.main

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.coach.WeeklyMenu
import com.zalvevex.deboh.AppTest
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** The weekly menus from the app's start. */
class MenusSectionTest : AppTest() {

    @Before
    fun signIn() { logIn() }

    @Test
    fun wednesdayShowsItsMeals() {
        launch("/menus")
        val mercredi = WeeklyMenu.days.first { it.jour == "Mercredi" }
        // The tab is scrolled into view before the click.
        compose.onNodeWithText("Mer.").performScrollTo().performClick()
        mercredi.repas.forEach { waitForText(it.name) }
    }

    @Test
    fun aGeneratedMenuReplacesTheWeekUntilTheStandardOneIsBack() {
        launch("/menus")
        val lundi = WeeklyMenu.days.first().repas.first().name
        waitForText(lundi)
        // Slowing the job to 2 s lets the waiting message be seen.
        server.jobMs = 2_000
        compose.onNodeWithText("Générer mes menus").performScrollTo().performClick()
        // While the coach works, the screen says so.
        waitForText("Le coach prépare vos menus…")
        // The server's menu, stored for the week, opens on Monday; the app's clock moves on between its polls.
        compose.waitUntil(10_000) {
            // Each check advances the main looper by 100 ms so the delayed polls run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            compose.onAllNodesWithText("Régénérer mes menus").fetchSemanticsNodes().isNotEmpty()
        }
        val menu = app.container.store.data.value["hermes-menu"] as JsonArray
        // One entry per day of the week.
        assertEquals(7, menu.size)
        waitForText("Yaourt grec & fruits rouges")
        // Monday's standard first meal is no longer on screen.
        assertEquals(0, compose.onAllNodesWithText(lundi).fetchSemanticsNodes().size)
        compose.onNodeWithText("Changer de type").performScrollTo().performClick()
        waitForText(lundi)
        // The key is kept with JSON null rather than removed.
        assertEquals(JsonNull, app.container.store.data.value["hermes-menu"])
    }
}
