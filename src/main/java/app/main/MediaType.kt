package app.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.core.AppContainer
import app.navigation.Route
import app.ui.theme.AppColors

/** The app's root: the screen state and what each screen shows. */
object MediaType {

    @Composable
    fun show(
        container: AppContainer,
        deepLink: String?,
        onLinkConsumed: () -> Unit,
        deepMediaId: String?,
        onMediaConsumed: () -> Unit,
    ) {
        // Undecided (null) until the signed-in user is known.
        val screen = remember { mutableStateOf<Route?>(null) }
        Box(Modifier.fillMaxSize().testTag("root"), contentAlignment = Alignment.Center) {
            when (screen.value) {
                null -> CircularProgressIndicator(color = AppColors.Primary)
                else -> Unit
            }
        }
    }
}
