/*
 * Exercises the profile route against the replacement server. openProfile signs in through
 * AppTest, seeds a hermes-profil entry in the app's store, launches /profil and waits for the save
 * button. Most tests then act through click and check the result by polling serverData, which
 * pulls the server's copy. The deletion test registers its own account instead, and one reset test
 * stops the server first so it can check that nothing local is lost. AppTest restores the JVM
 * locale after each test, and the language switch changes that locale.
 */
package com.zalvevex.deboh

import android.content.res.Configuration
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import app.auth.RegisterUseCase
import app.auth.FailureResult
import app.i18n.Language
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.StubServer

/** The profile section: save, prescription review, password change and account deletion, against the replacement server. */
class ProfileScreenTest : AppTest() {

    /**
     * Scrolls to the node first; index 1 picks the second of two identical labels, as the data
     * reset row needs.
     */
    private fun click(text: String, index: Int = 0) = compose.onAllNodesWithText(text)[index].performScrollTo().performClick()

    /** The server's hermes-profil entry, as a new sync pull reads it. */
    private fun serverProfil(): JsonElement? = serverData()["hermes-profil"]

    /** Signs in, stores [profil] as hermes-profil and opens the profile. */
    private fun openProfile(profil: String) {
        logIn()
        runBlocking { app.container.store.write("hermes-profil", Json.parseToJsonElement(profil)) }
        launch("/profil")
        // The save button's label shows that the profile screen has loaded over the seeded data.
        waitForText(text(R.string.profil_save_existing))
    }

    @Test
    fun savingTheEditedProfileChangesTheServersSyncData() {
        openProfile("""{"prenom":"Alex","poidsDepart":92,"poidsActuel":88,"objectif":75,"traitement":"wegovy"}""")
        // Matches the text field holding the current weight, 88, and types a decimal-comma value
        // that the server must then hold as 86.5.
        compose.onNode(hasSetTextAction() and hasText("88")).performScrollTo().performTextReplacement("86,5")
        click("Mounjaro")
        click(text(R.string.profil_save_existing))
        // The save reaches the server asynchronously, so each check here runs a full pull until
        // the number shows.
        compose.waitUntil(10_000) { (serverProfil() as JsonObject)["poidsActuel"].toString() == "86.5" }
        waitForText(text(R.string.profil_enregistre))
        assertTrue(serverProfil().toString().contains(""""traitement":"mounjaro""""))
        // The dashboard follows: its next injection is the new drug's first dose.
        click(text(R.string.nav_accueil))
        waitForText("Mounjaro 2,5 mg")
    }

    @Test
    fun confirmingOneLineAndRejectingAnotherIsStoredOnTheServer() {
        // Both lines start pending; the test expects the first confirm button to act on the
        // 2026-01-05 line, the one still present at the end.
        openProfile("""{"traitement":"wegovy","prescription":[{"date":"2026-01-05","dose":"1 mg"},{"date":"2026-02-02","dose":"1.7 mg"}]}""")
        click(text(R.string.ordonnance_confirmer))
        compose.waitUntil(10_000) { serverProfil().toString().contains(""""confirme":true""") }
        // The confirmed line has left the pending ones: one reject button is left, the other line's.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text(R.string.ordonnance_refuser)).fetchSemanticsNodes().size == 1 }
        click(text(R.string.ordonnance_refuser))
        // Rejecting removes the line from the server's profile, while the confirmed line stays.
        compose.waitUntil(10_000) { !serverProfil().toString().contains("2026-02-02") }
        assertTrue(serverProfil().toString().contains("2026-01-05"))
    }

    @Test
    fun aFiveCharacterPasswordIsRefusedThenTheNewOneSignsIn() {
        openProfile("""{"prenom":"Alex"}""")
        click(text(R.string.pf_modifier_infos_perso))
        // Fields are found by their label text: the one labelled with form_prenom gets the current
        // password, and the one labelled with form_email gets the new one.
        compose.onNode(hasSetTextAction() and hasText(text(R.string.form_prenom))).performScrollTo().performTextReplacement(StubServer.DEMO_PASSWORD)
        val nouveau = compose.onNode(hasSetTextAction() and hasText(text(R.string.form_email)))
        nouveau.performScrollTo().performTextReplacement("abcde")
        // Five characters leave the apply button disabled; the server itself refuses anything
        // shorter than six.
        compose.onNodeWithText(text(R.string.profil_appliquer)).assertIsNotEnabled()
        nouveau.performTextReplacement("abcdef")
        click(text(R.string.profil_appliquer))
        waitForText("Mot de passe modifié.")
        // A sign-in with the new password that does not give FailureResult shows the change
        // reached the server.
        assertFalse(logIn(StubServer.DEMO_EMAIL, "abcdef") is FailureResult)
    }

    @Test
    fun aWrongPasswordShowsTheServersTextAndTheRightOneDeletesTheAccountAndShowsLogin() {
        // Registering also signs in; a fresh account is needed because the server answers 403 to
        // deleting the demo account.
        runBlocking { app.container.auth.fetchUserWithRetry(RegisterUseCase(app.container.auth, "sam@mail.example", "secret-42", "Sam")) }
        launch("/profil")
        waitForText(text(R.string.profil_save_create))
        // The red reset beside the back row opens the deletion dialog.
        click(text(R.string.reinitialiser))
        val champ = compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        // Both matchers are limited to nodes inside the dialog, so fields or buttons of the screen
        // behind it are never picked.
        val confirmer = compose.onNode(hasText(text(R.string.popup_title_edit_register)) and hasAnyAncestor(isDialog()))
        champ.performTextReplacement("pas-le-bon")
        confirmer.performClick()
        // The text shown is the server's own error message for a wrong password.
        waitForText("Mot de passe incorrect.")
        champ.performTextReplacement("secret-42")
        confirmer.performClick()
        waitForText(text(R.string.action_enroll))
        // Signing in with the deleted account's credentials must now fail.
        assertTrue(logIn("sam@mail.example", "secret-42") is FailureResult)
    }

    @Test
    fun theDataResetEmptiesTheServersDataAndShowsLogin() {
        openProfile("""{"prenom":"Alex"}""")
        // The reset under the data management title, after the deletion row's.
        click(text(R.string.reinitialiser), 1)
        waitForText(text(R.string.action_enroll))
        logIn()
        // After signing back in, the pull finds no keys, because the reset cleared the account's
        // data on the server.
        assertTrue(serverData().isEmpty())
    }

    @Test
    fun aDataResetTheServerCannotTakeKeepsTheSession() {
        openProfile("""{"prenom":"Alex"}""")
        server.stop()
        click(text(R.string.reinitialiser), 1)
        // Gives the failing request about two seconds, idling the main looper every 100 ms so any
        // result can reach the screen; a plain wait can't be used because the expected outcome is
        // that nothing changes.
        repeat(20) { Thread.sleep(100); mainThreadRun() }
        assertTrue(compose.onAllNodesWithText(text(R.string.action_enroll)).fetchSemanticsNodes().isEmpty())
        // The local store still holds the seeded profile, and the login screen never appeared.
        assertTrue(app.container.store.data.value.containsKey("hermes-profil"))
    }

    @Test
    fun choosingEnglishShowsTheAppInEnglishAndTheServerHoldsItThenFrenchComesBack() {
        openProfile("""{"prenom":"Alex"}""")
        // A context with an English configuration gives the strings expected once the app switches
        // language.
        val english = app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale.ENGLISH) })
        click(Language.EN.label)
        // The activity is recreated in English, on the profile still.
        waitForText(english.getString(R.string.profil_save_existing))
        // The chosen language is synced as langue inside hermes-profil.
        compose.waitUntil(10_000) { serverProfil().toString().contains(""""langue":"en"""") }
        click(Language.FR.label)
        waitForText(text(R.string.profil_save_existing))
        compose.waitUntil(10_000) { serverProfil().toString().contains(""""langue":"fr"""") }
    }
}
