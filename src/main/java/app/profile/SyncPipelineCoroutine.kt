package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TreatmentViewModel.syncPipelineCoroutine(flow: ProfilFlow) {
    withContext(Dispatchers.IO) { syncService.resetSync() }
    doseStore.reset()
    withContext(Dispatchers.IO) { photosStore.clear() }
    syncPushToken()
    authRepository.sync()
    // Cleared only after syncPushToken and authRepository.sync have run.
    cookieJar.clear()
    flow.onProfileReset()
}
