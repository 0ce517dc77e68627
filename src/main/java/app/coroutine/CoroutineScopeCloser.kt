/*
 * Wraps a coroutine context as a closeable scope whose close cancels the context's job.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class CoroutineScopeCloser(
    override val coroutineContext: CoroutineContext
) : AutoCloseable, CoroutineScope {
    override fun close() {
        // A context without a Job makes close a no-op.
        this.coroutineContext[Job]?.cancel()
    }
}
