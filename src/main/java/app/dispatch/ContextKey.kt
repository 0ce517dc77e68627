/*
 * Context key pairing an extractor with topKey, the first non-ContextKey base key found by
 * following nested ContextKeys.
 */
package app.dispatch

import kotlin.coroutines.CoroutineContext

class ContextKey(baseKey: CoroutineContext.Key<*>, val extractor: Function1<Any?, Any?>) : CoroutineContext.Key<CoroutineContext.Element> {
    public val topKey: CoroutineContext.Key<*> = when (baseKey) {
        is ContextKey -> baseKey.topKey
        else -> baseKey
    }
}
