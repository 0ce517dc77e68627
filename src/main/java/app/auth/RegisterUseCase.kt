package app.auth

import app.core.AuthRepository
import com.zalvevex.deboh.network.RegisterRequest

/**
 * Creates an account, the registration twin of [LoginUseCase].
 *
 * @property prenom the first name entered.
 */
class RegisterUseCase(
    private val client:   AuthRepository,
    private val email:    String,
    private val password: String,
    private val prenom:   String,
) : suspend () -> AuthResult {
    override suspend operator fun invoke() =
        client.delegate.register(RegisterRequest(email.trim().lowercase(), password, prenom))
}
