package app.inscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthResult
import app.auth.FailureResult
import app.auth.AuthSuccess
import app.core.AuthRepository
import app.sync.SyncStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    val authRepository: AuthRepository,
    val store: SyncStore,
) : ViewModel() {

    val state = MutableStateFlow(LoginUiState("", "", false, null))
    val uiState: StateFlow<LoginUiState> = state.asStateFlow()

    private companion object

    /** The demo account that DemoLoginCoroutine signs into, shown on its button (analyse.ActionRow). */
    val username: String get() = "demo.user@mail.example"

    /** The login error, as the list the demo button (analyse.ActionRow) shows. */
    val errors: List<String> get() = listOfNotNull(state.value.error)

    /** Logs in with the entered credentials (LoginCoroutine); [onDone] runs on success. */
    fun login(onDone: () -> Unit) {
        state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch { LoginCoroutine(this@LoginViewModel, onDone)(this) }
    }

    /** Logs into the demo account, creating it if needed (DemoLoginCoroutine). */
    fun demoLogin(onDone: () -> Unit) {
        state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch { DemoLoginCoroutine(this@LoginViewModel, onDone)(this) }
    }

    fun handleLoginResult(result: AuthResult, onDone: () -> Unit) {
        when (result) {
            is AuthSuccess -> viewModelScope.launch {
                store.reset()
                state.update { it.copy(busy = false, error = null) }
                onDone()
            }
            is FailureResult -> state.update { it.copy(busy = false, error = result.message) }
        }
    }
}

/** The name the view-model bridge and the demo button use. */
typealias LoginModel = LoginViewModel
