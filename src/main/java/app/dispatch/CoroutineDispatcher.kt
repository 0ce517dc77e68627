/*
 * Base class for continuation interceptors that run Runnable blocks; subclasses supply dispatch.
 * The polymorphic Key lets lookups by ContextKey find a dispatcher stored under
 * ContinuationInterceptor.Key. Both get and minusKey accept that key, or a ContextKey whose topKey
 * matches, and use the extractor to confirm the element is a dispatcher.
 */
package app.dispatch

import app.internal.LimitedDispatcher
import app.internal.Preconditions
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class CoroutineDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor.Key), ContinuationInterceptor {
    companion object {
        @JvmField
        val Key = ContextKey(ContinuationInterceptor.Key, FunctionSwitch(0))
    }

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    open fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // Returns false only for UnconfinedDispatcher instances; every other dispatcher asks to be
        // dispatched unless a subclass overrides this.
        return this !is UnconfinedDispatcher
    }

    open fun limitedParallelism(name: String?, parallelism: Int): CoroutineDispatcher {
        // Rejects an invalid parallelism before wrapping this dispatcher, passing the optional
        // name along.
        Preconditions.checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism, name)
    }

    open fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatch(context, block)
    }

    // A polymorphic key matches when it is this element's key or has it as its top key.
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is ContextKey) {
            if (this.key === key || key.topKey === this.key) {
                @Suppress("UNCHECKED_CAST")
                return key.extractor.invoke(this) as E?
            }
            return null
        }

        @Suppress("UNCHECKED_CAST")
        return if (ContinuationInterceptor.Key === key) this as E else null
    }

    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (key is ContextKey) {
            // Removal yields EmptyCoroutineContext only when the key matches and the extractor
            // accepts this element; otherwise the context is returned unchanged.
            if ((this.key === key || key.topKey === this.key) && key.extractor.invoke(this) as CoroutineContext.Element? != null) {
                EmptyCoroutineContext
            } else {
                this
            }
        } else if (ContinuationInterceptor.Key === key) EmptyCoroutineContext else this
    }

    override fun toString(): String {
        return javaClass.simpleName + '@' + Coroutines.hexAddress(this)
    }
}
