package app.dispatch

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The continuation of a suspend function in its compiled form (the Kotlin runtime keeps its own
 * internal): each resumption re-enters [invokeSuspend], and any outcome but a new suspension
 * resumes [completion].
 */
abstract class ContinuationImpl(val completion: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion.context

    protected abstract fun invokeSuspend(value: Result<Any?>): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(outcome))
    }
}
