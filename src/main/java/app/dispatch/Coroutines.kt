package app.dispatch

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

/** The kotlinx.coroutines helpers that the dispatcher and timeout pieces call, which the library keeps internal. */
@OptIn(InternalCoroutinesApi::class)
object Coroutines {
    /** The object's identity hash in hex, as a default toString prints it. */
    fun hexAddress(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))

    /** The context's dispatcher, when it can delay. */
    fun getDelay(context: CoroutineContext): ContinuationInterceptor? = context[ContinuationInterceptor]?.takeIf { it is Delay }

    /**
     * withTimeout in its compiled form, the continuation last. A [WithTimeoutContinuation] flagged
     * as resumed gives back the result it stored; otherwise [block] runs under the limit.
     */
    fun withTimeout(timeMillis: Long, block: (suspend CoroutineScope.() -> Any?)?, continuation: Continuation<Any?>): Any? {
        if (continuation is WithTimeoutContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label = continuation.label and Int.MAX_VALUE
            @Suppress("UNCHECKED_CAST")
            return (continuation.result as Result<Any?>).getOrThrow()
        }
        return (suspend { kotlinx.coroutines.withTimeout(timeMillis, block!!) })
            .startCoroutineUninterceptedOrReturn(WithTimeoutContinuation(continuation))
    }
}
