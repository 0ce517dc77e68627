package scroll

internal class ResultMapperLambda(
    private val predicate: C0.n_2?,
    private val type: Int
) : (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        when (type) {
            // A null predicate accepts every input; other types require input to be a Map.
            0 -> return predicate?.c(input) ?: true
            else -> return ScrollSnapshot(predicate, input as Map<*, *>)
        }
    }
}
