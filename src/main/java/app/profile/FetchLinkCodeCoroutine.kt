package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun TreatmentViewModel.fetchLinkCodeCoroutine() {
    val code = withContext(Dispatchers.IO) { syncService.fetchHermesCode() }
    // A null code keeps any existing codeLiaison instead of clearing it.
    if (code != null) stateFlow.update { it.copy(codeLiaison = code) }
}
