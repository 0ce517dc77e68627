package app.internal

import app.dispatch.CoroutineDispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Runs blocks on [dispatcher], at most [parallelism] of them at once (kotlinx.coroutines keeps its
 * own internal). [name] only names it.
 */
class LimitedDispatcher(
    private val dispatcher: CoroutineDispatcher,
    private val parallelism: Int,
    private val name: String?,
) : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private val running = AtomicInteger()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        if (running.incrementAndGet() > parallelism) {
            running.decrementAndGet()
            return
        }
        dispatcher.dispatch(context, Worker())
    }

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = object : Continuation<T> {
        override val context: CoroutineContext get() = continuation.context

        override fun resumeWith(result: Result<T>) {
            dispatch(context, Runnable { continuation.resumeWith(result) })
        }
    }

    override fun toString(): String = name ?: "$dispatcher.limitedParallelism($parallelism)"

    /** Runs queued blocks until none is left; a block queued while every worker was busy is taken back. */
    private inner class Worker : Runnable {
        override fun run() {
            while (true) {
                while (true) {
                    val task = queue.poll() ?: break
                    task.run()
                }
                running.decrementAndGet()
                if (queue.isEmpty()) return
                if (running.incrementAndGet() > parallelism) {
                    running.decrementAndGet()
                    return
                }
            }
        }
    }
}
