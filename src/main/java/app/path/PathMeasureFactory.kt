package app.path

import android.graphics.PathMeasure
import app.graphics.PathMeasureWrapper

// Initialiseur paresseux : kind 0 crée la mesure de chemin, sinon renvoie Unit.
class PathMeasureFactory(private val kind: Int) : () -> Any {
    /**
     * Only kind 0 yields a PathMeasureWrapper, so callers casting the result must use
     * PATH_MEASURE_FACTORY.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> PathMeasureWrapper(PathMeasure())
            else -> Unit
        }

    companion object {
        val PATH_MEASURE_FACTORY = PathMeasureFactory(0)
        val EMPTY_FACTORY = PathMeasureFactory(1)
    }
}
