package app.analyse

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import java.io.File

/** The meal-photo view model under the name the actions import. */
typealias AnalyseViewModel = analyse.AnalysisViewModel

/**
 * Prepares the camera's target file, cacheDir/photos/plat_<ms>.jpg (earlier captures deleted), keeps
 * its content URI in [photoUri] and opens the camera on it. Any failure leaves [photoUri] null and
 * the camera closed, as the analysis screen does.
 */
fun launchAnalyse(context: Context, photoUri: MutableState<Uri?>, launcher: ManagedActivityResultLauncher<Uri, Boolean>) {
    photoUri.value = try {
        val cacheDir = File(context.cacheDir, "photos").apply { mkdirs() }
        cacheDir.listFiles()?.forEach { it.delete() }
        val file = File(cacheDir, "plat_${System.currentTimeMillis()}.jpg")
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    } catch (e: Exception) {
        null
    }
    photoUri.value?.let { launcher.launch(it) }
}
