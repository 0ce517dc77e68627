package app.graphics

import android.graphics.PathMeasure
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.PathFillType

fun createPath(): AndroidPath = AndroidPath()

/** Sets the fill type by its platform number: 1 even-odd, otherwise non-zero. */
fun AndroidPath.setFillType(type: Int) {
    fillType = if (type == 1) PathFillType.EvenOdd else PathFillType.NonZero
}

/** A platform path measure (Compose's AndroidPathMeasure, whose constructor is internal). */
class PathMeasureWrapper(val measure: PathMeasure) {
    /** Adds the segment from [start] to [end] of the measured path to [destination]. */
    fun extractPath(start: Float, end: Float, destination: AndroidPath): Boolean =
        measure.getSegment(start, end, destination.internalPath, true)
}
