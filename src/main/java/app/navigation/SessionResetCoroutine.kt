package app.navigation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.core.AppContainer
import kotlinx.coroutines.CoroutineScope

internal class SessionResetCoroutine(
    private val container: AppContainer,
    private val sessionRefused: MutableState<Boolean>,
    private val screen: MutableState<Route?>,
    private val resetCount: MutableIntState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Acts only once the server refused the session and while on HOME; otherwise the call does
        // nothing. The local store is cleared before logout is requested.
        if (!sessionRefused.value || screen.value != Route.HOME) return
        container.store.clear()
        container.core.requestLogout()
        resetCount.intValue = resetCount.intValue + 1
        screen.value = Route.LOGIN
    }
}
