/*
 * Wraps Compose state updates as callable objects: one stores each value it receives, and the
 * other clears a nullable state when its disposable effect ends.
 */
package app.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/** Stores every received value in the state. */
internal class StateSetterLambda<T>(private val state: MutableState<T>) : (T) -> Unit {

    override fun invoke(value: T) {
        state.value = value
    }
}

internal class DisposeStateEffect<T>(private val state: MutableState<T?>) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * onDispose runs when the effect leaves the composition or its keys change, and sets the state
     * back to null.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        scope.onDispose { state.value = null }
}
