/*
 * Holds the notification list and unread count in a StateFlow and updates them from ApiClient
 * calls made in viewModelScope. Marking as read changes local state at once, while the server call
 * runs separately.
 */
package app.notifications

import app.auth.ApiClient
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// État de la liste des notifications et actions de lecture.
class NotificationsViewModel(
    val api: ApiClient,
) : ViewModel() {
    /**
     * Starts with no notifications, zero unread and the third flag true.
     */
    private val state = MutableStateFlow(NotificationsUiState(emptyList(), 0, true, false))
    val stateFlow: StateFlow<NotificationsUiState> = state.asStateFlow()

    fun refreshNotifications() {
        viewModelScope.launch {
            val liste = api.fetchNotifications()
            // A null result keeps the list and sets the offline flag, while a success replaces the
            // whole state.
            state.update { current ->
                if (liste == null) {
                    // Pas de réponse : on garde la liste actuelle.
                    current.copy(chargement = false, horsLigne = true)
                } else {
                    NotificationsUiState(liste.notifications, liste.nonLues, false, false)
                }
            }
        }
    }

    fun markNotificationAsRead(id: String) {
        val notification = state.value.notifications.firstOrNull { it.id == id }
        if (notification != null && !notification.read) {
            // Mise à jour locale immédiate, avant l'appel réseau.
            state.update { uiState ->
                val updatedList = uiState.notifications.map {
                    if (it.id == id) it.markAsRead() else it
                }
                // Clamped so the count never goes below zero, even when it is already 0.
                val nonLues = (uiState.nonLues - 1).coerceAtLeast(0)
                uiState.copy(notifications = updatedList, nonLues = nonLues)
            }
        }

        // Runs even when the id is not in the list or is already read.
        viewModelScope.launch {
            api.markNotificationRead(id)
        }
    }
}
