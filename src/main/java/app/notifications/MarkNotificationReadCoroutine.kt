package app.notifications

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkNotificationReadCoroutine(
    private val viewModel: NotificationsViewModel,
    private val notificationId: String
) {

    suspend fun run() {
        val api = viewModel.api
        val path = "api/notifications/$notificationId/lue"
        // The POST runs on the IO dispatcher, so the caller's thread is not blocked while it
        // waits.
        withContext(Dispatchers.IO) {
            app.auth.PostToPath(path, api)
        }
    }
}
