package app.navigation

import androidx.compose.runtime.MutableState
import app.core.AppContainer
import kotlinx.coroutines.CoroutineScope

/** Chooses the start screen depending on whether a user is signed in. */
internal class LoginStateLoader(
    private val container: AppContainer,
    private val screen: MutableState<Route?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the presence of a current user is checked; any user leads to HOME, none to LOGIN.
        screen.value = if (container.auth.currentUser() != null) {
            Route.HOME
        } else {
            Route.LOGIN
        }
    }
}
