/*
 * Holds the coach chat and the notifications panel, each built on a view model from
 * sessionViewModel whose state is collected for its screen. On the first composition for a view
 * model, the chat loads its history and the panel refreshes its notifications. Clearing the
 * history and marking everything read run as coroutines in the view model's scope. Closing the
 * panel and opening a route both end by calling onMediaConsumed.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import app.coach2.CoachChatScreen
import app.coach2.HermesViewModel
import app.coach2.clearHistory
import app.coach2.loadHistory
import app.core.AppContainer
import app.notifications.MarkAllReadTask
import app.notifications.NotificationsContent
import app.navigation.NotificationRouteOpener
import app.notifications.CameraResultHelper
import app.notifications.NotificationsViewModel
import app.ui.Destination
import app.ui.bridge.ActionFunctionAdapter
import kotlinx.coroutines.launch


/** The coach chat (Destination.COACH): the history is read again each time the section opens. */
@Composable
fun CoachSection(container: AppContainer) {
    val vm = sessionViewModel { HermesViewModel(container.store, container.client) }
    val state by vm.uiState.collectAsState()
    val saisie = remember(vm) { ActionFunctionAdapter(vm, 15) }
    val envoyer = remember(vm) { ActionFunctionAdapter(vm, 16) }
    // Keyed on vm, so the history is loaded once per view model instance.
    LaunchedEffect(vm) { loadHistory(vm) }
    CoachChatScreen(
        state,
        onSaisieChange = { saisie(it) },
        onEnvoyer = { envoyer(it) },
        onEffacer = { vm.viewModelScope.launch { clearHistory(vm) } },
    )
}

/**
 * The notifications panel, refreshed on opening; [deepMediaId] (the notification a push opened) is
 * scrolled to and highlighted until the panel closes.
 */
@Composable
fun NotificationsPanel(
    container: AppContainer,
    deepMediaId: String?,
    onMediaConsumed: () -> Unit,
    showBilan: MutableState<Boolean>,
    destination: MutableState<Destination>,
    menuVisible: MutableState<Boolean>,
) {
    val vm = sessionViewModel { CameraResultHelper(container.client).create(NotificationsViewModel::class.java) }
    val state by vm.stateFlow.collectAsState()
    // Called with each notification's id and forwarded to the view model's markNotificationAsRead.
    val marquerLue = remember(vm) {
        ActionFunctionAdapter(1, vm, NotificationsViewModel::class.java, "markNotificationAsRead", "markNotificationAsRead(Ljava/lang/String;)V", 0, 9)
    }
    LaunchedEffect(vm) { vm.refreshNotifications() }
    // Hides the menu first, then lets the caller drop the deep-linked id.
    val fermer = { menuVisible.value = false; onMediaConsumed() }
    // Remembered without a key, so it keeps the three state holders it received on the first
    // composition.
    val ouvrir = remember { NotificationRouteOpener(showBilan, destination, menuVisible) }
    // Marking everything read refreshes the list only after MarkAllReadTask's run has returned,
    // within the same coroutine.
    NotificationsContent(
        state,
        deepMediaId,
        onMarquerLue = { marquerLue(it.id) },
        onToutMarquerLu = { vm.viewModelScope.launch { MarkAllReadTask(vm).run(); vm.refreshNotifications() } },
        onOuvrirRoute = { route -> ouvrir(route); onMediaConsumed() },
        onFermer = fermer,
    )
}
