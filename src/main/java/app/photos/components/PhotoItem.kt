/*
 * Draws one progress-photo row inside an AppCard: a 64 dp cropped thumbnail, the date and an
 * optional note, the left and right comparator chips when canCompare is set, and a close icon that
 * calls onDelete. Selection state and every action come from the caller. SlotChip draws each chip
 * and turns off its click once that slot already holds this photo.
 */
package app.photos.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.components.AppCard
import app.ui.components.AppIcon
import app.ui.theme.AppColors
import app.ui.theme.AppTextStyles
import com.zalvevex.deboh.R
import com.zalvevex.deboh.photos.PhotoProgression

/**
 * One photo of the list: its thumbnail and date, the two comparator choices (when there are at
 * least two photos) and the delete action.
 */
@Composable
fun PhotoItem(
    photo: PhotoProgression,
    bitmap: Bitmap?,
    canCompare: Boolean,
    isSelectedLeft: Boolean,
    isSelectedRight: Boolean,
    onSelectLeft: () -> Unit,
    onSelectRight: () -> Unit,
    onDelete: () -> Unit,
) {
    AppCard {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The box keeps its size and track background even when bitmap is null, so rows
            // without a decoded image stay aligned with the others.
            Box(Modifier.size(64.dp).clip(RoundedCornerShape(10.dp)).background(AppColors.track)) {
                if (bitmap != null) {
                    // The date is the image's content description. Crop fills the square without
                    // distortion and cuts off the edges of photos that aren't square.
                    Image(bitmap.asImageBitmap(), photo.date, Modifier.size(64.dp), contentScale = ContentScale.Crop)
                }
            }
            // weight(1f) gives the text column all the width left over after the thumbnail and the
            // delete box.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(photo.date, color = AppColors.textPrimary, style = AppTextStyles.label)
                // A note that is empty or only whitespace adds no line.
                if (photo.note.isNotBlank()) Text(photo.note, color = AppColors.textSecondary, style = AppTextStyles.caption)
                // When canCompare is false, both chips are left out, and the row shows only the
                // thumbnail, text and delete icon.
                if (canCompare) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        SlotChip("Gauche", isSelectedLeft, onSelectLeft)
                        SlotChip("Droite", isSelectedRight, onSelectRight)
                    }
                }
            }
            // The padding comes after clickable, so the 6 dp around the icon is part of the tap
            // area.
            Box(Modifier.clickable(onClick = onDelete).padding(6.dp)) {
                AppIcon(R.drawable.ic_close, "Supprimer", Modifier.size(18.dp), AppColors.textMuted)
            }
        }
    }
}

@Composable
private fun SlotChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // A selected chip uses the accent colours and has its click turned off, so tapping the slot
    // that already holds this photo does nothing. RoundedCornerShape(50) rounds both ends fully.
    Text(
        label,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) AppColors.accent else AppColors.chip)
            .clickable(enabled = !selected, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = if (selected) AppColors.onAccent else AppColors.textSecondary,
        style = AppTextStyles.caption,
    )
}
