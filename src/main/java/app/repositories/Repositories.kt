package app.repositories

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.auth.CoachClient
import app.core.AppContainer
import java.io.File
import java.io.IOException
import okhttp3.Request

/** The app's shared objects (AppContainer), under the name the check-in PDF reads them by. */
typealias Repositories = AppContainer

/** The check-in PDF, made by the server from the account's synced data. */
class BilanRepository(private val client: CoachClient) {

    /**
     * The PDF, kept in the app's cache (bilan/bilan.pdf) and shared through the app's
     * FileProvider: fetched again when [forceRefresh] or not yet kept; null when the server can't
     * give it. Blocking: call it off the main thread.
     */
    fun fetchPdf(forceRefresh: Boolean, context: Context): Uri? {
        val file = File(context.cacheDir, "bilan/bilan.pdf")
        if (forceRefresh || !file.isFile) {
            val request = Request.Builder().url(client.baseUrl + "api/bilan/pdf").get().build()
            val bytes = try {
                client.httpClient.newCall(request).execute().use { if (it.isSuccessful) it.body?.bytes() else null }
            } catch (e: IOException) {
                null
            } ?: return null
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
        }
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }
}
