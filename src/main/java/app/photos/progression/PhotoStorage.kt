package app.photos.progression

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.sync.SyncStore
import com.zalvevex.deboh.photos.Index
import com.zalvevex.deboh.photos.PhotoProgression
import java.io.File
import java.time.LocalDate
import java.util.UUID

/**
 * The progress photos, kept on the device only: one JPEG per photo in the app's files
 * (photos/<id>.jpg) and their list in photos/index.json ([Index]). The app holds one instance
 * (AppContainer.photosStore): the list is read once and kept in memory.
 */
class PhotoStorage(context: Context) {

    private val dir = File(context.filesDir, "photos")
    private val indexFile = File(dir, "index.json")
    private var index: Index? = null

    /** Reads the list from the app's files again (at the start of a session). */
    @Synchronized
    fun load() {
        index = try {
            SyncStore.json.decodeFromString(Index.serializer(), indexFile.readText())
        } catch (e: Exception) {
            // No list yet, or one that can't be read: no photos.
            Index()
        }
    }

    /** Every photo, oldest first (photos of the same day in the order they were added). */
    @Synchronized
    fun historique(): List<PhotoProgression> = current().photos.sortedBy { it.date }

    /** The photo's image, or null if its file is gone or can't be decoded. */
    fun lireBitmap(id: String): Bitmap? = file(id).takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.path) }

    /** Keeps [jpeg] as a new photo of [date]. */
    @Synchronized
    fun enregistrer(jpeg: ByteArray, date: LocalDate, note: String): PhotoProgression {
        dir.mkdirs()
        val photo = PhotoProgression(UUID.randomUUID().toString(), date.toString(), note)
        file(photo.id).writeBytes(jpeg)
        save(Index(current().photos + photo))
        return photo
    }

    @Synchronized
    fun supprimer(id: String) {
        file(id).delete()
        save(Index(current().photos.filterNot { it.id == id }))
    }

    /** Removes every photo (the account is left or reset). */
    @Synchronized
    fun clear() {
        dir.deleteRecursively()
        index = Index()
    }

    private fun current(): Index = index ?: run { load(); index!! }

    private fun save(next: Index) {
        dir.mkdirs()
        indexFile.writeText(SyncStore.json.encodeToString(Index.serializer(), next))
        index = next
    }

    private fun file(id: String) = File(dir, "$id.jpg")
}
