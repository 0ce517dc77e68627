package scroll

import androidx.compose.runtime.saveable.SaveableStateRegistry

internal class ResultMapperLambda(
    private val predicate: SaveableStateRegistry?,
    private val type: Int
) : (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        when (type) {
            // A null predicate accepts every input; other types require input to be a Map.
            0 -> return predicate?.canBeSaved(input!!) ?: true
            else -> return ScrollSnapshot(predicate, input as Map<*, *>)
        }
    }
}
