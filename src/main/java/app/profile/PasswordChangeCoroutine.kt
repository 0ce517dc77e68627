package app.profile

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** Change le mot de passe, affiche le résultat puis referme le panneau 1,5 s après un succès. */
internal suspend fun TreatmentViewModel.passwordChange() {
    val current = _state.value
    val err = authRepository.changePassword(current.currentPassword, current.newPassword)
    // On failure, the typed passwords are kept so the user can retry.
    if (err != null) {
        _state.update { it.copy(mdpMessage = Pair(false, err)) }
        return
    }
    _state.update { it.copy(currentPassword = "", newPassword = "", mdpMessage = Pair(true, "Mot de passe modifié.")) }
    // If cancelled during this pause, the panel stays open.
    delay(1_500)
    _state.update { it.copy(mdpOuvert = false) }
}
