package app.dispatch

import kotlin.coroutines.Continuation

class WithTimeoutContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var savedRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var result: Any? = null
    var label: Int = 0

    // Stores the result, flags the resumed state in the sign bit and re-enters the suspending call.
    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        label = label or Int.MIN_VALUE
        // The arguments passed here are not the original ones; resumption depends on the state
        // kept in this continuation.
        return Coroutines.withTimeout(0L, null, this)
    }
}
