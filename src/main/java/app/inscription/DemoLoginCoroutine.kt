/*
 * Signs into a fixed account through the view model's repository and, when that login returns a
 * FailureResult, registers the account instead, then passes whichever result came last to
 * handleLoginResult.
 */
package app.inscription

import app.auth.FailureResult
import app.auth.LoginUseCase
import app.auth.RegisterUseCase
import kotlinx.coroutines.CoroutineScope

/** Logs into the demo account, creating it first if the login fails. */
class DemoLoginCoroutine(
    private val viewModel: LoginViewModel,
    private val callback: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        var result = viewModel.authRepository.fetchUserWithRetry(
            LoginUseCase(viewModel.authRepository, "demo.user@mail.example", "<demo-password>")
        )
        // A failed registration is passed on as well, so the view model shows its message.
        if (result is FailureResult) {
            result = viewModel.authRepository.fetchUserWithRetry(
                RegisterUseCase(viewModel.authRepository, "demo.user@mail.example", "<demo-password>", "Alex")
            )
        }
        viewModel.handleLoginResult(result, callback)
    }
}
