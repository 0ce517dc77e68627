/*
 * Sends a post for one notification id through the view model's api, on the IO dispatcher so the
 * request runs off the caller's thread.
 */
package app.notifications

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkNotificationReadCoroutine(
    private val viewModel: NotificationsViewModel,
    private val notificationId: String
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            app.auth.PostToPath("api/notifications/$notificationId/lue", viewModel.api)
        }
    }
}
