package app.auth

/** Outcome of a login or a registration. */
sealed class AuthResult

/** The account is open and its session cookie kept. */
object AuthSuccess : AuthResult()

/** Login or registration refused, with the message to show. */
data class FailureResult(val message: String) : AuthResult()
