package app.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.AppContainer
import app.navigation.LoginStateLoader
import app.navigation.PendingRouteCoroutine
import app.navigation.Route
import app.navigation.SessionResetCoroutine
import app.profile.startup
import app.ui.Destination
import app.ui.components.AppIcon
import app.ui.theme.AppColors
import com.zalvevex.deboh.R

/** The app's root: login, registration or the HOME screen with its sections. */
object AppRoot {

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
        // Counts the sessions: each login, registration or logout rebuilds the HOME screen's state.
        // Saved, like the section shown, over the activity's recreation (a language change), so HOME comes back as it was.
        val sessionCount = rememberSaveable { mutableIntStateOf(0) }
        // True after the server refused the session (a 401 during a sync).
        val expired = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) { LoginStateLoader(container, screen)(this) }
        // Run from the collector, not from an effect keyed on the flag: the reset clears the store,
        // which lowers the flag, and must not cancel itself on the way to the login screen.
        LaunchedEffect(Unit) {
            container.store.sessionExpiredFlow.collect {
                expired.value = it
                SessionResetCoroutine(container, expired, screen, sessionCount)(this)
            }
        }
        Box(Modifier.fillMaxSize().testTag("root"), contentAlignment = Alignment.Center) {
            when (screen.value) {
                null -> CircularProgressIndicator(color = AppColors.Primary)
                Route.LOGIN -> LoginSection(container, sessionCount.intValue, onDone = {
                    sessionCount.intValue = sessionCount.intValue + 1
                    screen.value = Route.HOME
                }, onRegister = { screen.value = Route.INSCRIPTION })

                Route.INSCRIPTION -> InscriptionSection(container, sessionCount, screen)

                Route.HOME -> key(sessionCount.intValue) {
                    // A login or a registration (a new session count) first starts the session
                    // (TreatmentViewModel.startup), which shows HOME last; a session kept from the last run shows it at once.
                    val started = rememberSaveable { mutableStateOf(sessionCount.intValue == 0) }
                    if (started.value) {
                        Home(container, deepLink, onLinkConsumed, deepMediaId, onMediaConsumed, onSessionEnd = {
                            sessionCount.intValue = sessionCount.intValue + 1
                            screen.value = Route.LOGIN
                        })
                    } else {
                        val vm = viewModel(sectionOwner()) { profileViewModel(container) }
                        LaunchedEffect(vm) { vm.startup { started.value = true } }
                        CircularProgressIndicator(color = AppColors.Primary)
                    }
                }
            }
        }
    }

    /** The HOME screen: the section tabs, the section shown, the check-in and the notifications panel. */
    @Composable
    private fun Home(
        container: AppContainer,
        deepLink: String?,
        onLinkConsumed: () -> Unit,
        deepMediaId: String?,
        onMediaConsumed: () -> Unit,
        onSessionEnd: () -> Unit,
    ) {
        val destination = rememberSaveable { mutableStateOf(Destination.DASHBOARD) }
        val showBilan = remember { mutableStateOf(false) }
        val menuVisible = remember { mutableStateOf(false) }
        LaunchedEffect(deepLink) { PendingRouteCoroutine(deepLink, onLinkConsumed, showBilan, destination)(this) }
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                SectionTabs(destination, Modifier.weight(1f))
                // The bell's art is a placeholder: the button carries its word.
                TextButton(onClick = { menuVisible.value = true }) {
                    AppIcon(R.drawable.ic_notifications_empty)
                    Text(stringResource(R.string.notifications), Modifier.padding(start = 4.dp))
                }
            }
            Box(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 4.dp)) {
                // Each section joins on its own line.
                when (destination.value) {
                    Destination.DASHBOARD -> DashboardSection(container, destination, showBilan)

                    Destination.TRAITEMENT -> TreatmentSection(container, destination)

                    Destination.CALORIES -> CaloriesSection(container)

                    Destination.ANALYSE -> AnalyseSection(container)

                    Destination.MENUS -> MenusSection(container)

                    Destination.SPORT -> SportSection(container)

                    Destination.COACH -> CoachSection(container)

                    Destination.PHOTOS -> PhotosSection(container)

                    Destination.PROFIL -> ProfileSection(container, destination, onSessionEnd)

                }
            }
        }
        // The weekly check-in, over the section.
        if (showBilan.value) BilanSection(container, showBilan)

        // The notifications panel, over everything.
        if (menuVisible.value) NotificationsPanel(container, deepMediaId, onMediaConsumed, showBilan, destination, menuVisible) else LegalOverlay()

    }

    @Composable
    private fun SectionTabs(destination: MutableState<Destination>, modifier: Modifier) {
        ScrollableTabRow(selectedTabIndex = destination.value.ordinal, modifier = modifier, edgePadding = 8.dp) {
            Destination.entries.forEach { section ->
                Tab(
                    selected = destination.value == section,
                    onClick = { destination.value = section },
                    text = { Text(stringResource(section.label)) },
                )
            }
        }
    }
}
