package app.auth

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Deletes the account on the server, confirmed by the password.
 *
 * @property client The repository holding the HTTP client.
 * @property password The password confirming the deletion.
 */
class DeleteAccountRequest(private val client: AccountRepository, private val password: String) {
    /**
     * Sends the deletion request. Returns null on success, otherwise a
     * user-facing error message.
     */
    suspend operator fun invoke(): String? {
        // Any exception, not only network loss, returns the no-connection message, so this never
        // throws.
        return try {
            // The server expects the password under the key "motDePasse" in a JSON body.
            val body = buildJsonObject { put("motDePasse", password) }.toString()
                .toRequestBody("application/json".toMediaType())
            val request = Request.Builder()
                .url(client.baseUrl + "api/compte")
                .delete(body)
                .build()
            // use closes the response on every path, including when an exception is thrown.
            client.httpClient.newCall(request).execute().use { response ->
                when {
                    // Null means success. 401 means a wrong password, 403 the demo account, and
                    // any other code shows the status.
                    response.isSuccessful -> null
                    response.code == 401 -> "Mot de passe incorrect."
                    response.code == 403 -> "Le compte de démonstration ne peut pas être supprimé."
                    else -> "Suppression impossible (erreur ${response.code}). Réessayez."
                }
            }
        } catch (e: Exception) {
            "Pas de connexion. Le compte n'a pas été supprimé."
        }
    }
}
