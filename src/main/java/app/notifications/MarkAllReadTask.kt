package app.notifications

// Marque toutes les notifications comme lues côté serveur.
class MarkAllReadTask(
    private val viewModel: NotificationsViewModel
) {
    suspend fun run() {
        // Touches only the server; the view model's list and unread count are left as they are.
        viewModel.api.post("api/notifications/toutes/lues")
    }
}
