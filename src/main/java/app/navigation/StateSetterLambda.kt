package app.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/** Stores every received value in the state. */
internal class StateSetterLambda<T>(private val state: MutableState<T>) : (T) -> Unit {

    override fun invoke(p1: T) {
        state.value = p1
    }
}

/**
 * When the effect leaves composition the state is reset to null, so an old value is not seen on
 * the next entry.
 */
internal class DisposeStateEffect<T>(private val state: MutableState<T?>) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult =
        p1.onDispose { state.value = null }
}
