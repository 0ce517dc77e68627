package app.path

import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.toPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.AndroidPath

/** A node of a vector image (Compose's VNode, which the library keeps internal). */
abstract class VectorNode {
    abstract fun draw(drawScope: DrawScope)
}

/** Builds the path [nodes] (Compose PathNodes) into [target]. */
fun buildPath(nodes: List<*>, target: AndroidPath) {
    @Suppress("UNCHECKED_CAST")
    (nodes as List<PathNode>).toPath(target)
}
