package app.inscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthResult
import app.auth.FailureResult
import app.auth.RegisterSuccess
import app.core.DelegateAdapter
import app.sync.SyncStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    val authRepository: DelegateAdapter,
    val store: SyncStore,
) : ViewModel() {

    val state = MutableStateFlow(LoginUiState("", "", false, null))
    val uiState: StateFlow<LoginUiState> = state.asStateFlow()

    private companion object

    fun handleLoginResult(result: AuthResult, onDone: () -> Unit) {
        when (result) {
            is RegisterSuccess -> viewModelScope.launch {
                store.reset()
                state.update { it.copy(busy = false, error = null) }
                onDone()
            }
            is FailureResult -> state.update { it.copy(busy = false, error = result.message) }
        }
    }
}
