package app.inscription

import app.auth.LoginUseCase
import kotlinx.coroutines.CoroutineScope

/** Logs in with the entered credentials and hands the result to the view model. */
class LoginCoroutine(
    private val viewModel: LoginViewModel,
    private val callback: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The email is trimmed, but the password is kept exactly as typed.
        val email = viewModel.state.value.email.trim()
        val password = viewModel.state.value.password
        val result = viewModel.authRepository.fetchUserWithRetry(
            LoginUseCase(viewModel.authRepository, email, password)
        )
        // Success and failure both go to the view model, which alone decides whether the callback
        // runs.
        viewModel.handleLoginResult(result, callback)
    }
}
