package app.core

import app.auth.AuthResult
import app.auth.CoachClient
import app.auth.FailureResult
import com.zalvevex.deboh.network.AuthUser
import storage.CookieStore

/**
 * The account: login and registration through [delegate], the signed-in user, logout and the
 * password change.
 */
class AuthRepository(val delegate: CoachClient, private val cookieJar: CookieStore) {

    suspend fun fetchCurrentUser(): AuthUser? = delegate.fetchCurrentUser()
    suspend fun currentUser(): AuthUser? = fetchCurrentUser()
    suspend fun refresh() {
        fetchCurrentUser()
    }

    /** Ends the session on the server. */
    suspend fun logoutOnServer() {
        delegate.logout()
    }

    /** Ends the session on the server and forgets its cookie. */
    suspend fun requestLogout() {
        logoutOnServer()
        cookieJar.clear()
    }

    /** Null when the password is changed, else the message to show. */
    suspend fun changePassword(actuel: String, nouveau: String): String? = delegate.changePassword(actuel, nouveau)

    /**
     * Runs [block] (a login or a registration), then reads the signed-in user back, a second time
     * if the first read finds none.
     */
    suspend fun fetchUserWithRetry(block: suspend () -> AuthResult): AuthResult {
        val result = block()
        if (result is FailureResult) return result
        return if ((fetchCurrentUser() ?: fetchCurrentUser()) != null) result
        else FailureResult("Connexion impossible. Réessayez.")
    }
}
