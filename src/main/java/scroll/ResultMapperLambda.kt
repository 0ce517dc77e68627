package scroll

import androidx.compose.runtime.saveable.SaveableStateRegistry

internal class ResultMapperLambda(
    private val parentRegistry: SaveableStateRegistry?,
    private val type: Int
) : (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        when (type) {
            // A null registry accepts every input; other types require input to be a Map.
            0 -> return parentRegistry?.canBeSaved(input!!) ?: true
            else -> return ScrollSnapshot(parentRegistry, input as Map<*, *>)
        }
    }
}
