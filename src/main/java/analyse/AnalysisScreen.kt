/*
 * Jetpack Compose screen that lets the user analyse a meal image from three sources: a gallery
 * pick, a camera photo (asking for permission first if needed) or a tap on a bundled example
 * drawable. Each choice is handed to a caller-supplied callback as a Uri or drawable id. What is
 * shown depends only on `state`: during ANALYSE there is just a progress bar and the screen stays
 * on. Otherwise the capture buttons, the examples, any error and, on RESULTAT, a reset button
 * appear. A present result is rendered by AffScore and FilActions, and tips by TexteIndications
 * otherwise. The camera path runs in order: permission, then a stored FileProvider Uri, then
 * launch, and the result callback reads that stored Uri back.
 */
package analyse

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.ui.MaintenirEcranAllume
import app.ui.components.AppCard as Carte
import app.ui.theme.AppColors.accent as AccentColor
import app.ui.theme.AppTextStyles.body as BodyStyle
import app.ui.theme.AppTextStyles.label as LabelStyle
import app.ui.theme.AppColors.TextPrimary
import app.ui.theme.AppColors.TextSecondary
import app.ui.theme.AppTextStyles.title as TitleStyle
import app.ui.theme.AppColors.track as TrackColor
import app.ui.theme.AppTextStyles.title as ValueStyle
import java.io.File
import com.zalvevex.deboh.R

/**
 * Top-level palette; of these, AffScore draws on colorYellow, colorAmber and colorOffWhite.
 */
val colorAmberPale = Color(0xFFFFFBEB)
val colorAmberLight = Color(0xFFFDE68A)
val colorBrown = Color(0xFF92400E)
val colorYellow = Color(0xFFFCD34D)
val colorAmber = Color(0xFFF59E0B)
val colorGold = Color(0xFFB3872F)
val colorSage = Color(0xFFB9C4BA)
val colorOffWhite = Color(0xFFF4F6EF)
/**
 * Example thumbnails; the drawable resource id itself, not its position in this list, is what
 * reaches onAnalyserExemple.
 */
val imageIds = listOf(R.drawable.film, R.drawable.arrow)

/**
 * Holds no analysis state of its own beyond the pending camera Uri; every change goes out through
 * the callbacks and comes back in through `state`.
 */
@Composable
fun AnalyseScreen(
    state: UiEtatAnalyse,
    onAnalyserUri: (Uri) -> Unit,
    onAnalyserExemple: (Int) -> Unit,
    onReinitialiser: () -> Unit,
    onAjouterAuJournal: () -> Unit,
) {
    val context = LocalContext.current
    MaintenirEcranAllume(actif = state.phase == PhaseAnalyse.ANALYSE)
    // Saveable so the Uri, a Parcelable, survives the activity being recreated while the camera
    // app is in front, since the TakePicture callback has no other way to know where the photo
    // went.
    var tempPhotoUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    // GetContent yields null when the user backs out, in which case nothing is analysed.
    val galerieLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(onAnalyserUri)
    }
    // TakePicture only reports success; the image is written to the Uri given at launch, hence the
    // read from tempPhotoUri rather than from the result.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { succes ->
        if (succes) tempPhotoUri?.let(onAnalyserUri)
    }

    // Préparer l'URI AVANT le lancement
    fun preparerUriCamera() {
        // getUriForFile throws if the authority has no matching provider or the file lies outside
        // its configured paths; any such exception leaves the Uri null so the camera is not
        // started.
        tempPhotoUri = try {
            val cacheDir = File(context.cacheDir, "photos").apply { mkdirs() }
            // Empties the folder before each new capture, so at most one camera photo is kept;
            // listFiles returns null when the folder cannot be read, and the safe call then skips
            // the cleanup.
            cacheDir.listFiles()?.forEach { it.delete() }
            // The millisecond timestamp gives each capture a fresh file name, so the new Uri never
            // equals the previous one.
            val file = File(cacheDir, "plat_${System.currentTimeMillis()}.jpg")
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: Exception) {
            null
        }
        // Launching only after the Uri is stored matters: the camera callback reads tempPhotoUri,
        // so launching first would hand it a stale or null value.
        tempPhotoUri?.let { cameraLauncher.launch(it) }
    }

    // A refused permission does nothing further; the user can tap the photo button again to be
    // asked again.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { accorde ->
        if (accorde) preparerUriCamera()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp, 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)

    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(R.drawable.ic_analyse),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = AccentColor
            )
            Text(
                stringResource(R.string.analyse_titre),
                color = TextPrimary,
                style = TitleStyle.copy(fontSize = 24.sp)
            )
        }
        Text(
            stringResource(R.string.analyse_description),
            color = TextSecondary,
            style = BodyStyle
        )

        Carte(modifier = Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // While ANALYSE runs, the buttons and examples are replaced by an indeterminate
                // bar, so no second analysis can be started mid-run.
                when (state.phase) {
                    PhaseAnalyse.ANALYSE -> {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = AccentColor)
                    }

                    else -> {
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // When the permission is already granted, the dialog is skipped and
                            // the Uri is prepared at once.
                            Button(onClick = {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                                    PackageManager.PERMISSION_GRANTED
                                ) {
                                    preparerUriCamera()
                                } else {
                                    permissionLauncher.launch(Manifest.permission.CAMERA)
                                }
                            }) {
                                Text(stringResource(R.string.analyse_photo))
                            }
                            // The MIME filter limits the picker to images of any format.
                            OutlinedButton(onClick = { galerieLauncher.launch("image/*") }) {
                                Text(stringResource(R.string.analyse_galerie))
                            }
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            imageIds.forEach { imageId ->
                                Image(
                                    painterResource(imageId),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(72.dp)
                                        .clickable { onAnalyserExemple(imageId) }
                                )
                            }
                        }
                        // Reset is offered only once a result exists; during IDLE-like phases
                        // there is nothing to clear.
                        if (state.phase == PhaseAnalyse.RESULTAT) {
                            TextButton(onClick = onReinitialiser) {
                                Text(stringResource(R.string.analyse_reinitialiser))
                            }
                        }
                        // A failed analysis leaves its message under the buttons until the next photo.
                        state.erreur?.let { Text(it, color = TextSecondary, style = BodyStyle) }
                    }
                }
            }
        }
        // Both checks are needed: a RESULTAT phase with a null result falls back to the tips card
        // instead of crashing or showing an empty score.
        if (state.phase == PhaseAnalyse.RESULTAT && state.resultat != null) {
            AffScore(state.resultat)
            FilActions(state.resultat, state.enregistre, state.erreurAjout, onAjouterAuJournal)
        } else TexteIndications()
    }
}

@Composable
fun TexteIndications() {
    // Four fixed tip strings, rendered one per line in the order listed.
    val conseils = listOf(
        stringResource(R.string.analyse_conseil_1),
        stringResource(R.string.analyse_conseil_2),
        stringResource(R.string.analyse_conseil_3),
        stringResource(R.string.analyse_conseil_4),
    )
    Carte(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Column {
            conseils.forEach { conseil ->
                Text(conseil)
            }
        }
    }
}

/**
 * Shows the dish name with an add-to-journal button; `enregistre` disables the button once saved
 * so repeated taps cannot add the same meal twice, and `erreur` shows a failed save beneath it.
 */
@Composable
fun FilActions(
    resultat: ResultatRepas,
    enregistre: Boolean,
    erreur: String?,
    onAjouterAuJournal: () -> Unit
) {
    Carte(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(resultat.nom, color = TextPrimary, style = BodyStyle)
                Button(onClick = onAjouterAuJournal, enabled = !enregistre) {
                    Text(stringResource(R.string.analyse_ajouter_journal))
                }
            }
            erreur?.let { Text(it, color = TextSecondary, style = BodyStyle) }
        }
    }

}

@Composable
fun AffScore(resultat: ResultatRepas) {
    // The threshold is inclusive: a score of 70 counts as good (faint accent border, check icon),
    // while 69 gets the yellow border and amber alert icon.
    val bon = resultat.score >= 70

    Carte(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, if (bon) AccentColor.copy(alpha = 0.4f) else colorYellow, RoundedCornerShape(16.dp))
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(if (bon) R.drawable.ic_check else R.drawable.ic_alerte),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (bon) AccentColor else colorAmber
                )
                Text(
                    text = stringResource(R.string.analyse_resultat),
                    color = TextPrimary,
                    style = ValueStyle.copy(fontSize = 17.sp)
                )
            }
            Text(
                resultat.nom,
                color = TextPrimary,
                style = BodyStyle.copy(fontWeight = FontWeight.SemiBold)
            )
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(stringResource(R.string.analyse_score), color = TextSecondary, style = BodyStyle)
                    Text(
                        "${resultat.score} / 100",
                        color = TextPrimary,
                        style = BodyStyle.copy(fontWeight = FontWeight.Bold)
                    )
                }
                // Progress is the score scaled to a fraction, e.g. 85 becomes 0.85 of the bar.
                LinearProgressIndicator(
                    progress = { resultat.score / 100f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(12.dp)
                        .padding(top = 6.dp),
                    color = AccentColor,
                    trackColor = TrackColor
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Order matters here: the unit below is chosen by index, so calories must stay
                // first to get "kcal" and the other three get "g".
                val macros = listOf(
                    stringResource(R.string.analyse_calories) to resultat.calories.toString(),
                    stringResource(R.string.analyse_proteines) to resultat.proteines.toString(),
                    stringResource(R.string.analyse_glucides) to resultat.glucides.toString(),
                    stringResource(R.string.analyse_lipides) to resultat.lipides.toString()
                )
                macros.forEachIndexed { index, pair ->
                    val (label, value) = pair
                    val unite = if (index == 0) "kcal" else "g"
                    // Equal weight splits the row into four tiles of the same width regardless of
                    // value length.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .background(colorOffWhite, RoundedCornerShape(12.dp))
                            .padding(vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(value, color = TextPrimary, style = ValueStyle.copy(fontSize = 17.sp))
                        // Produces captions such as "label (kcal)" for the first tile and "label
                        // (g)" for the rest.
                        Text(
                            "$label ($unite)",
                            color = TextSecondary,
                            textAlign = TextAlign.Center,
                            style = LabelStyle.copy(fontSize = 9.sp)
                        )
                    }
                }
            }
        }
    }
}
