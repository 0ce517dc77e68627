/*
 * Saves two photos with PhotoStorage out of date order and checks that historique lists them
 * oldest first, both in the saving instance and in a new one after load. Deletion and clear are
 * then checked through further new instances, and deletion also through the jpg file on disk.
 */
package app.photos

import androidx.test.core.app.ApplicationProvider
import app.photos.progression.PhotoStorage
import android.content.Context
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The progress photos kept in the app's files, with their index. */
@RunWith(RobolectricTestRunner::class)
class PhotoStorageTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun photosAreKeptOldestFirstAcrossInstancesAndDeleted() {
        val store = PhotoStorage(context)
        val late = store.enregistrer(byteArrayOf(1, 2, 3), LocalDate.of(2025, 3, 10), "")
        val early = store.enregistrer(byteArrayOf(4, 5), LocalDate.of(2025, 1, 5), "départ")
        // Sorted by date, not by the order saved.
        assertEquals(listOf(early, late), store.historique())

        val reopened = PhotoStorage(context).apply { load() }
        assertEquals(listOf(early, late), reopened.historique())
        reopened.supprimer(early.id)
        // A separate new instance already sees the deletion.
        assertEquals(listOf(late), PhotoStorage(context).historique())
        // The photo's file under photos/ is gone along with its entry.
        assertFalse(File(context.filesDir, "photos/${early.id}.jpg").exists())

        reopened.clear()
        assertEquals(emptyList<Any>(), PhotoStorage(context).historique())
    }
}
