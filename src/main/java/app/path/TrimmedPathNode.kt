package app.path

import android.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import app.draw.strokeOf
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import app.graphics.PathMeasureWrapper
import app.graphics.createPath
import app.graphics.setFillType

/** Implémentation concrète d'un VectorNode avec les propriétés de chemin. */
class TrimmedPathNode : VectorNode() {
    var fillBrush: Brush? = null

    var strokeBrush: Brush? = null

    var strokeLineCap: Int = 0
        set(value) { field = value; strokeStyleDirty = true }

    var strokeLineJoin: Int = 0
        set(value) { field = value; strokeStyleDirty = true }

    var strokeMiterLimit = 4f
        set(value) { field = value; strokeStyleDirty = true }

    var strokeWidth: Float = 0f
        set(value) { field = value; strokeStyleDirty = true }

    var trimPathStart: Float = 0f
        set(value) { field = value; trimPathDirty = true }

    var trimPathEnd: Float = 1f
        set(value) { field = value; trimPathDirty = true }

    var trimPathOffset: Float = 0f
        set(value) { field = value; trimPathDirty = true }

    var fillAlpha: Float = 1f

    var strokeAlpha: Float = 1f

    var pathNodes: Any = emptyList<Any>()
        set(value) { field = value; nodesDirty = true }

    /* Indique si le chemin doit être réévalué en raison d'une modification des nœuds de chemin sous-jacents */
    private var nodesDirty = true

    /** Indique si le TrimPath doit être réévalué. */
    private var trimPathDirty = false

    // Chemin construit à partir des nœuds, et chemin effectivement dessiné (éventuellement tronqué).
    private val builtPath: AndroidPath = createPath()
    private var currentPath = builtPath

    private var strokeStyleDirty = true

    private var strokeStyle: Stroke? = null

    /**
     * The measure is created on first trim only, without synchronization.
     */
    private val pathMeasure = lazy(LazyThreadSafetyMode.NONE, PathMeasureFactory.PATH_MEASURE_FACTORY)

    override fun draw(drawScope: DrawScope) {
        if (nodesDirty) {
            buildPath(pathNodes as List<*>, builtPath)
            updateTrimPath()
        } else if (trimPathDirty) {
            updateTrimPath()
        }
        // Both flags are cleared after a rebuild, so later frames reuse the current paths.
        nodesDirty = false
        trimPathDirty = false
        fillBrush?.let { brush ->
            drawScope.drawPath(currentPath, brush, fillAlpha)
        }
        strokeBrush?.let { brush ->
            val style = if (strokeStyleDirty || strokeStyle == null) {
                strokeOf(strokeWidth, strokeMiterLimit, strokeLineCap, strokeLineJoin).also {
                    strokeStyle = it
                    strokeStyleDirty = false
                }
            } else {
                strokeStyle!!
            }
            drawScope.drawPath(currentPath, brush, strokeAlpha, style)
        }
    }

    override fun toString(): String = builtPath.toString()

    private fun updateTrimPath() {
        // With start 0 and end 1 the built path is drawn as is, even when an offset is set.
        if (trimPathStart != 0f || trimPathEnd != 1f) {
            // Fractions wrap modulo 1. Start 0.2, end 0.9 and offset 0.3 give 0.5 and 0.2, which
            // takes the wrap branch. An end of 1 with no offset also becomes 0.
            val startFraction = (trimPathStart + trimPathOffset) % 1f
            val endFraction = (trimPathEnd + trimPathOffset) % 1f

            // The trimmed result must not overwrite the built path, so it gets its own
            // AndroidPath.
            if (currentPath == builtPath) {
                // Le chemin dessiné partage encore builtPath : allouer un nouveau AndroidPath
                currentPath = createPath()
            } else {
                // Keep the even-odd fill type across the rewind.
                val fillType = if (currentPath.internalPath.fillType == Path.FillType.EVEN_ODD) 1 else 0
                currentPath.internalPath.rewind()
                currentPath.setFillType(fillType)
            }

            val pathMeasure = (pathMeasure.value as PathMeasureWrapper)
            pathMeasure.measure.setPath(builtPath.internalPath, false)
            val length = pathMeasure.measure.length
            val start = startFraction * length
            val end = endFraction * length
            // For a wrapped range, extract from start to the path's end, then from its beginning
            // to end.
            if (start > end) {
                pathMeasure.extractPath(start, length, currentPath)
                pathMeasure.extractPath(0f, end, currentPath)
            } else {
                pathMeasure.extractPath(start, end, currentPath)
            }
        } else {
            // Ici, le chemin n'a aucun restrictions comme trim, donc le rendre comme builtPath
            currentPath = builtPath
        }
    }
}
