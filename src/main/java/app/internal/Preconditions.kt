package app.internal

/** kotlinx.coroutines' argument checks, which the library keeps internal. */
object Preconditions {
    fun checkParallelism(parallelism: Int) {
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }
}
