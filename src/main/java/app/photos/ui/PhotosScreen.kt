/*
 * Lays out the progress-photos screen as one LazyColumn: the title, the add buttons, a progress
 * indicator, the comparator once there are two photos, an empty-list message, and then one row per
 * photo. Images come in through three activity-result launchers, and each one ends in
 * onEnregistrer with bytes. The camera launcher runs only after the CAMERA permission is granted.
 * Deletion takes two steps: photoToDelete, handed to the row builder, holds the photo waiting for
 * confirmation, and only the dialog's confirm button calls onSupprimer.
 */
package app.photos.ui

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.AppCard
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import com.zalvevex.deboh.photos.PhotoProgression
import java.io.ByteArrayOutputStream

/**
 * The progress photos: add one from the camera or the gallery, compare the left and right photos,
 * and the list with the delete confirmation. State and callbacks come from the caller:
 * onEnregistrer is PhotosViewModel.enregistrer, onSelectLeft / onSelectRight bridge kinds 4 / 5,
 * onSupprimer kind 3 (RemovePhotoCoroutine).
 */
@Composable
fun PhotosScreen(
    state: PhotosUiState,
    onEnregistrer: (ByteArray) -> Unit,
    onSelectLeft: (String) -> Unit,
    onSelectRight: (String) -> Unit,
    onSupprimer: (String) -> Unit,
) {
    val context = LocalContext.current
    // This is plain remember, not saved state, so a pending confirmation is lost if the screen
    // leaves the composition or the activity is recreated.
    val photoToDelete = remember { mutableStateOf<PhotoProgression?>(null) }
    // TakePicturePreview returns a bitmap, not a file. A cancelled capture gives null, and nothing
    // is saved.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap: Bitmap? ->
        if (bitmap != null) {
            val out = ByteArrayOutputStream()
            // Quality 90 re-encodes the preview, so the camera path always hands onEnregistrer
            // JPEG bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            onEnregistrer(out.toByteArray())
        }
    }
    // The camera launches only from here, after the permission is granted; a refusal leaves the
    // screen as it was.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(null)
    }
    // Gallery bytes are forwarded as read, without re-encoding, so they keep the picked file's
    // format. A null uri, or a stream that can't be opened, skips the save.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { context.contentResolver.openInputStream(it)?.use { input -> input.readBytes() } }?.let(onEnregistrer)
    }

    LazyColumn(
        Modifier.fillMaxSize().background(AppColors.background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(stringResource(R.string.dashboard_photos_titre), color = AppColors.textPrimary, style = AppTextStyles.heading)
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons are disabled while state.occupe is true, so a new capture or pick
                // can't start from them during that time.
                PrimaryButton("Prendre une photo", { permission.launch(Manifest.permission.CAMERA) }, icon = R.drawable.ic_camera, enabled = !state.occupe)
                SecondaryButton("Choisir dans la galerie", { gallery.launch("image/*") }, icon = R.drawable.ic_gallery, enabled = !state.occupe)
            }
        }
        // The indicator shows while either flag is set, above the comparator and the list.
        if (state.chargement || state.occupe) {
            item {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColors.progress)
                }
            }
        }
        // The comparator needs a left and a right photo, so it appears only from two photos
        // upward.
        if (state.photos.size >= 2) {
            item { Comparator(state) }
        }
        // The empty message waits for loading to end, so it doesn't show before the list has
        // arrived.
        if (!state.chargement && state.photos.isEmpty()) {
            item { Text(stringResource(R.string.dashboard_photos_aucune), color = AppColors.textMuted, style = AppTextStyles.body) }
        }
        // The row builder is created here and called once per index, with the LazyItemScope as its
        // receiver.
        val row = PhotoItemContent(state.photos, state, onSelectLeft, onSelectRight, photoToDelete)
        // Rows are keyed by photo id, so they keep their state when photos are added or removed.
        // This holds because enregistrer gives each photo a random UUID.
        items(state.photos.size, key = { state.photos[it].id }) { index -> row(this, index) }
    }

    // The dialog shows while a photo is pending. Dismissing it or pressing Annuler clears the
    // photo. Confirming clears it before calling onSupprimer, so the dialog closes at once.
    photoToDelete.value?.let { photo ->
        AlertDialog(
            onDismissRequest = { photoToDelete.value = null },
            text = { Text("Supprimer la photo du ${photo.date} ?", style = AppTextStyles.body) },
            confirmButton = {
                TextButton(onClick = { photoToDelete.value = null; onSupprimer(photo.id) }) {
                    Text("Supprimer", color = AppColors.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { photoToDelete.value = null }) { Text("Annuler", color = AppColors.textSecondary) }
            },
        )
    }
}

/** The left and right photos side by side, with their dates. */
@Composable
private fun Comparator(state: PhotosUiState) {
    AppCard {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Left is drawn first, then right. A null id, or one not found in photos, gives an
            // empty box and an empty date.
            listOf(state.left, state.right).forEach { id ->
                val photo = state.photos.firstOrNull { it.id == id }
                // Images are looked up in state.images by photo id. A missing entry leaves only
                // the track background.
                val bitmap = id?.let { state.images[it] }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // aspectRatio(0.75f) makes each slot three units wide for four high; for
                    // example, a 150 dp wide slot is 200 dp tall.
                    Box(Modifier.fillMaxWidth().aspectRatio(0.75f).clip(RoundedCornerShape(10.dp)).background(AppColors.track)) {
                        if (bitmap != null) {
                            Image(bitmap.asImageBitmap(), photo?.date, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        }
                    }
                    // orEmpty still gives the caption a line when no photo is chosen, so both
                    // columns keep the same height.
                    Text(photo?.date.orEmpty(), color = AppColors.textSecondary, style = AppTextStyles.caption)
                }
            }
        }
    }
}
