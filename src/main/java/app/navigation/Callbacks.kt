/*
 * Turns notification routes, language choices and permission results into state changes and side
 * effects, each as a callable class that captures its targets when built. Opening a route sets
 * only Compose state; changing the language writes preferences, informs the home view model and
 * recreates the activity.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.analyse.launchAnalyse
import app.core.AppContainer
import app.core.Routes
import app.core.LanguageCode
import app.home.HomeViewModel
import app.ui.Destination
import kotlinx.coroutines.launch

/** Opens a notification's route: the check-in for "/bilan", the section it maps to, and closes the panel. */
internal class NotificationRouteOpener(
    private val showBilan: MutableState<Boolean>,
    private val destination: MutableState<Destination>,
    private val menuVisible: MutableState<Boolean>,
) : (String) -> Unit {

    override fun invoke(route: String) {
        // trimEnd makes "/bilan/" match too; the check-in flag is set in addition to any section
        // mapping, and a route that routeFor returns null for leaves the destination unchanged.
        if (route.trimEnd('/') == "/bilan") showBilan.value = true
        Routes.routeFor(route)?.let { destination.value = it }
        // The panel closes whether or not the route matched.
        menuVisible.value = false
    }
}

/** Saves the chosen language and recreates the activity so it applies. */
internal class LanguageChangeCallback(
    private val container: AppContainer,
    private val viewModel: HomeViewModel,
    private val activity: Activity?,
) : (LanguageCode) -> Unit {

    override fun invoke(langue: LanguageCode) {
        val context = container.context
        val editor = context.getSharedPreferences("app_i18n", Context.MODE_PRIVATE).edit()
        val code = langue.code
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // recreated activity already reads the new code.
        editor.putString("langue", code).apply()
        viewModel.viewModelScope.launch { viewModel.setLangue(code) }
        // With a null activity the language is saved but nothing is recreated.
        activity?.recreate()
    }
}

internal class PermissionResultCallback(
    private val context: Context,
    private val photoUri: MutableState<Uri?>,
    private val launcher: ManagedActivityResultLauncher<Uri, Boolean>,
) : (Boolean) -> Unit {

    /**
     * A denied permission leads to no action.
     */
    override fun invoke(granted: Boolean) {
        if (granted) {
            launchAnalyse(context, photoUri, launcher)
        }
    }
}
