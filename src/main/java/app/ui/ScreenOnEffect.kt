/*
 * Keeps the device screen on through the current Compose view while a flag is true. The effect
 * re-runs whenever the flag changes: it sets the view's keep-screen-on flag, and its disposal
 * clears it.
 */
package app.ui

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.LocalView

/** Keeps the screen on while [actif] is true. */
@Composable
fun MaintenirEcranAllume(actif: Boolean) {
    DisposableEffect(actif, effect = ScreenOnEffect(LocalView.current, actif))
}

class ScreenOnEffect(
    private val view: View,
    private val keepScreenOn: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        view.keepScreenOn = keepScreenOn
        return object : DisposableEffectResult {
            override fun dispose() {
                // This sets false rather than restoring the earlier value; on a key change the
                // next effect sets the flag again.
                view.keepScreenOn = false
            }
        }
    }
}
