package app.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class ScreenOnEffect(
    private val view: View,
    private val keepScreenOn: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(DisposableEffect: DisposableEffectScope): DisposableEffectResult {
        view.keepScreenOn = keepScreenOn
        return object : DisposableEffectResult {
            /**
             * Clears the flag on dispose, even if keepScreenOn was false, instead of restoring the
             * view's earlier value.
             */
            override fun dispose() {
                view.keepScreenOn = false
            }
        }
    }
}
