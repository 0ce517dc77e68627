package app.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

/** A coroutine run under a time limit for the caller [uCont] (kotlinx.coroutines keeps its own internal). */
@OptIn(InternalCoroutinesApi::class)
abstract class TimeoutCoroutine(@JvmField val uCont: Continuation<Any?>, context: CoroutineContext) :
    AbstractCoroutine<Any?>(context, true, true) {
    open fun nameString(): String = javaClass.simpleName
}
