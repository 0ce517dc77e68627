package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun TreatmentViewModel.fetchMessageCoroutine() {
    val code = withContext(Dispatchers.IO) { syncService.fetchHermesCode() }
    // A null code keeps any existing linkCode instead of clearing it.
    if (code != null) stateFlow.update { it.copy(codeLiaison = code) }
}
