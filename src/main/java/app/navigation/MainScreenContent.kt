/*
 * Hosts the app root inside the theme on a full-size background and hands it the activity's
 * pending deep link and notification id. Because those state values are read during composition, a
 * new value recomposes the screen.
 */
package app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.core.AppContainer
import app.main.AppRoot
import app.ui.theme.AppColors
import app.ui.theme.AppTheme
import com.zalvevex.deboh.ui.MainActivity

@Composable
internal fun MainScreenContent(container: AppContainer, activity: MainActivity) {
    // The background comes before systemBarsPadding in the chain, so it fills the area behind the
    // system bars while the content is inset.
    Box(modifier = Modifier.fillMaxSize().background(color = AppColors.background, shape = RectangleShape).systemBarsPadding()) {
        // Each pending value comes with a callback that sets the activity's state back to null.
        AppRoot.show(
            container = container,
            deepLink = activity.routeState.value,
            onLinkConsumed = { activity.routeState.value = null },
            deepMediaId = activity.notificationIdState.value,
            onMediaConsumed = { activity.notificationIdState.value = null },
        )
    }
}

@Composable
internal fun ThemedMainScreen(container: AppContainer, activity: MainActivity) {
    AppTheme {
        MainScreenContent(container, activity)
    }
}
