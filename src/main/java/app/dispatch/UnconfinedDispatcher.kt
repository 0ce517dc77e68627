package app.dispatch

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Runs each block in place, in the calling thread (kotlinx.coroutines' Dispatchers.Unconfined). */
object UnconfinedDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        block.run()
    }

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = continuation
}
