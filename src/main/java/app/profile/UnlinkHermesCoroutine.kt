/*
 * Deletes the server link, then clears the link flag, label and code whatever the call returns.
 */
package app.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun TreatmentViewModel.unlinkHermesCoroutine() {
    withContext(Dispatchers.IO) { syncService.deleteHermesLink() }
    stateFlow.update { it.copy(lie = false, lienLabel = null, codeLiaison = null) }
}
