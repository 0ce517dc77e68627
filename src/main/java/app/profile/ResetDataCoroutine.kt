package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TreatmentViewModel.resetDataCoroutine(flow: ProfilFlow) {
    // A reset the server did not take clears nothing here and keeps the session.
    if (!withContext(Dispatchers.IO) { syncService.resetSync() }) return
    syncStore.reset()
    withContext(Dispatchers.IO) { photosStore.clear() }
    syncPushToken()
    authRepository.logoutOnServer()
    // Cleared only after syncPushToken and authRepository.logoutOnServer have run.
    cookieJar.clear()
    flow.onProfileReset()
}
