package app.auth

import app.core.AuthRepository
import com.zalvevex.deboh.network.LoginRequest

/**
 * Logs a user in with an email and a password.
 *
 * @property client the server client.
 * @property email the email entered.
 * @property password the password entered.
 */
class LoginUseCase(
    private val client:   AuthRepository,
    private val email:    String,
    private val password: String,
) : suspend () -> AuthResult {
    /**
     * Calls the server to log in.
     *
     * @return the server's reply.
     */
    override suspend operator fun invoke() =
        client.delegate.login(LoginRequest(email.trim().lowercase(), password))
}
