/*
 * Asks the server to delete the account, then clears the local session and stored data and resets
 * the profile flow.
 */
package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun TreatmentViewModel.deleteAccountCoroutine(password: String, flow: ProfilFlow) {
    stateFlow.update { it.copy(saving = true, deleteError = null) }
    val error = withContext(Dispatchers.IO) { syncService.deleteAccountRequest(password) }
    // A non-null error keeps the session and local data and shows the error.
    if (error != null) {
        stateFlow.update { it.copy(saving = false, deleteError = error) }
        return
    }
    syncPushToken()
    authRepository.logoutOnServer()
    // Nettoie l'état local
    cookieJar.clear()
    syncStore.reset()
    withContext(Dispatchers.IO) { photosStore.clear() }
    flow.onProfileReset()
}
