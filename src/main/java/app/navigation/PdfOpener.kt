/*
 * Fetches the bilan PDF through the repositories on the IO dispatcher and clears the caller's
 * loading flag. It then shows a toast when no URI came back, or otherwise opens the URI. Opening
 * tries a view intent first and falls back to a share chooser only when no activity handles the
 * view.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.repositories.Repositories
import com.zalvevex.deboh.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Récupère le PDF du bilan hors du thread principal puis l'ouvre ; si aucune appli ne sait
// l'afficher, propose de le partager.
internal class PdfOpener(
    val repository: Repositories,
    private val appContext: Context,
    private val forceRefresh: Boolean,
    private val loading: MutableState<Boolean>,
) {
    suspend fun open() {
        val bilanRepository = repository.bilanRepository
        // After withContext returns, the rest runs back on the caller's dispatcher, where the
        // state write and the UI calls follow.
        val uri = withContext(Dispatchers.IO) {
            bilanRepository.fetchPdf(forceRefresh, appContext)
        }
        // Cleared before branching, so both the error toast and the open path allow a new request.
        loading.value = false
        if (uri == null) {
            Toast.makeText(
                appContext,
                R.string.bilan_pdf_error,
                Toast.LENGTH_LONG,
            ).show()
        } else {
            val viewIntent = android.content.Intent(android.content.Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/pdf")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                appContext.startActivity(viewIntent)
            } catch (e: ActivityNotFoundException) {
                val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND)
                    .setType("application/pdf")
                    .putExtra(android.content.Intent.EXTRA_STREAM, uri)
                    .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The chooser is what gets started from the context, so it carries NEW_TASK; the
                // share intent inside keeps only the read grant.
                appContext.startActivity(
                    android.content.Intent.createChooser(shareIntent, appContext.getString(R.string.bilan_pdf_share_chooser))
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }
}
