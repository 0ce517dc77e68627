/*
 * Starts the app with no session and works the login and registration screens through their text
 * fields and buttons, using StubServer's demo account. A wrong password must show the server's
 * message and the right one must land on home. The demo button must name the account's email
 * without showing its password. The four registration steps must create a profile that the server
 * returns through PullSync. Clearing the cookies must make the next pull bring back the login
 * screen.
 */
package app.main

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.auth.PullSync
import app.auth.SuccessResult
import com.zalvevex.deboh.AppTest
import com.zalvevex.deboh.R
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.StubServer

/** Login, registration and session expiry, from the app's start. */
class SessionTest : AppTest() {

    /**
     * Scrolls first, since the button may be below the visible part of the form.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Types [values] into the text fields shown, top to bottom. */
    private fun fill(vararg values: String) =
        values.forEachIndexed { i, v -> compose.onAllNodes(hasSetTextAction())[i].performTextReplacement(v) }

    /** Starts the app with no session kept: the login screen. */
    private fun launchOnLogin() {
        launch()
        // The enrolment button shows that the login screen is up.
        waitForText(text(R.string.action_enroll))
    }

    @Test
    fun loginShowsTheServersErrorThenLandsOnHome() {
        launchOnLogin()
        fill(StubServer.DEMO_EMAIL, "not-the-password")
        // Several nodes can carry this label, and the first one is pressed.
        compose.onAllNodesWithText(text(R.string.profile_start_account))[0].performScrollTo().performClick()
        waitForText("Email ou mot de passe incorrect.")

        // fill replaces the text, so the wrong password is overwritten and not added to.
        fill(StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD)
        compose.onAllNodesWithText(text(R.string.profile_start_account))[0].performScrollTo().performClick()
        waitForText(text(R.string.nav_accueil))
    }

    @Test
    fun theDemoButtonNamesTheAccountWithoutItsPasswordAndSignsIn() {
        launchOnLogin()
        val label = app.getString(R.string.connect_template, StubServer.DEMO_EMAIL)
        // No node shows the password, not even inside a longer text.
        assertEquals(0, compose.onAllNodesWithText(StubServer.DEMO_PASSWORD, substring = true).fetchSemanticsNodes().size)
        click(label)
        waitForText(text(R.string.nav_accueil))
    }

    @Test
    fun registrationInFourStepsCreatesTheAccountAndLandsOnHome() {
        launchOnLogin()
        click(text(R.string.action_enroll))
        // Step one: first name, email, password, age.
        fill("Camille", "camille@mail.example", "secret", "34")
        click(text(R.string.save_injection))
        // Step two: height 168, start weight 92, current 88, goal 70.
        fill("168", "92", "88", "70")
        // The same button moves each step on.
        click(text(R.string.save_injection))
        // The treatment and the first injection (today) keep their defaults.
        click(text(R.string.save_injection))
        // This button closes the last step.
        click(text(R.string.wait_for_next_injection))
        waitForText(text(R.string.nav_accueil))

        val synced = runBlocking { PullSync(app.container.client) } as SuccessResult
        val profil = synced.payload!!.getValue("hermes-profil").jsonObject
        assertEquals("Camille", profil.getValue("prenom").jsonPrimitive.content)
        // The typed "88" comes back from the server as the number 88.0.
        assertEquals("88.0", profil.getValue("poidsActuel").jsonPrimitive.content)
    }

    @Test
    fun aSyncRefusedByTheServerShowsTheLoginScreen() {
        logIn()
        launch()
        waitForText(text(R.string.nav_accueil))
        // The server no longer knows the session: the next sync gets a 401.
        runBlocking {
            // Once the cookies are gone, the pull goes out without the session.
            app.container.cookieJar.clear()
            app.container.store.pull()
        }
        waitForText(text(R.string.action_enroll))
    }
}
