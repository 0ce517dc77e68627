/*
 * Adds a progress photo through the gallery button, answering the started activity through
 * Robolectric's shadow with a small cache file. It waits for today's date in the list, checks that
 * photosStore holds one entry, then deletes the photo with the icon and its confirmation. The
 * legal tests set the language in "app_i18n" before starting, open the legal notice from the
 * profile menu and check its text in French or in English.
 */
package app.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.zalvevex.deboh.AppTest
import com.zalvevex.deboh.R
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The progress photos and the legal documents, from the app's start. */
class PhotosSectionTest : AppTest() {

    private val gallery = "Choisir dans la galerie"

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aPhotoFromTheGalleryIsAddedThenDeleted() {
        logIn()
        val scenario = launch("/photos")
        compose.waitUntil(10_000) { shown(gallery) }
        compose.onNodeWithText(gallery).performClick()
        // This file is what the gallery's result points to.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        scenario.onActivity {
            // The result is sent back with the very intent the gallery button started, so it
            // reaches the screen's launcher.
            val request = shadowOf(it).nextStartedActivityForResult.intent
            shadowOf(it).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        val today = LocalDate.now().toString()
        // The new entry is shown under today's date.
        compose.waitUntil(10_000) { shown(today) }
        assertEquals(1, app.container.photosStore.historique().size)

        // The first click is the icon found by its description, and the second is the confirming
        // button with the same text.
        compose.onNodeWithContentDescription("Supprimer").performClick()
        compose.onNodeWithText("Supprimer").performClick()
        compose.waitUntil(10_000) { !shown(today) }
        assertEquals(0, app.container.photosStore.historique().size)
    }

    /** Opens the legal notice from the profile's legal menu, with the app in [langue]. */
    private fun openMentions(langue: String) {
        // commit writes at once, so the activity launched next already reads the language.
        app.getSharedPreferences("app_i18n", 0).edit().putString("langue", langue).commit()
        logIn()
        var menu = ""
        // The menu's text as the activity shows it, in [langue].
        launch("/profil").onActivity { menu = it.getString(R.string.legal_menu_mentions) }
        compose.waitUntil(10_000) { shown(menu) }
        compose.onNodeWithText(menu).performScrollTo().performClick()
    }

    @Test
    fun aLegalDocumentShowsItsBlocksInTheAppsLanguage() {
        openMentions("fr")
        compose.onNodeWithText("Éditeur de l'application").assertExists()
        compose.onNodeWithText("Belgique").assertExists()
        // Closing the document removes its text from the screen.
        compose.onNodeWithContentDescription(app.getString(R.string.fermer)).performClick()
        compose.onNodeWithText("Éditeur de l'application").assertDoesNotExist()
    }

    @Test
    fun inEnglishTheDocumentIsInEnglish() {
        openMentions("en")
        compose.onNodeWithText("Application publisher").assertExists()
    }
}
