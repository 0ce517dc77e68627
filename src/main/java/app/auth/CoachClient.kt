package app.auth

import android.content.Context
import com.zalvevex.deboh.model.AgentActionDto
import com.zalvevex.deboh.network.AuthUser
import com.zalvevex.deboh.network.AuthUserResponse
import com.zalvevex.deboh.network.ErrorResponse
import com.zalvevex.deboh.network.JetonFcm
import com.zalvevex.deboh.network.LienHermes
import com.zalvevex.deboh.network.ListeNotifications
import com.zalvevex.deboh.network.LoginRequest
import com.zalvevex.deboh.network.PasswordChangeRequest
import com.zalvevex.deboh.network.RecapCaloriesDto
import com.zalvevex.deboh.network.RegisterRequest
import com.zalvevex.deboh.network.RepasDto
import com.zalvevex.deboh.network.SimpleOkResponse
import com.zalvevex.deboh.network.SyncChange
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.CookieJar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The same client, under the names some callers give it. */
typealias ApiClient = CoachClient
typealias AccountRepository = CoachClient

/**
 * The app's one client of its server. Every call goes to [baseUrl], and the session cookie is kept
 * and sent back by [cookieJar].
 */
class CoachClient(context: Context, cookieJar: CookieJar) {

    private val settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)

    /** The server: the "server_url" setting in the "deboh_settings" preferences, read at each call, else [DEFAULT_BASE_URL]. */
    val baseUrl: String
        get() = (settings.getString(SERVER_URL, null) ?: DEFAULT_BASE_URL).let { if (it.endsWith("/")) it else "$it/" }

    @JvmField val httpClient: OkHttpClient = OkHttpClient.Builder().cookieJar(cookieJar).build()

    /** Runs one of the request bodies of app/auth (a coroutine body that never suspends) on the IO dispatcher. */
    @Suppress("UNCHECKED_CAST")
    internal suspend fun <T> call(body: (CoroutineScope, Continuation<Any?>) -> Any?): T =
        withContext(Dispatchers.IO) { suspendCoroutineUninterceptedOrReturn<Any?> { body(this, it) } } as T

    suspend fun resetSync(): Boolean = call(ResetSync(this, null))
    suspend fun fetchActivities(): List<AgentActionDto> = call(FetchActivities(this, null))
    suspend fun fetchCalories(): RecapCaloriesDto? = call(FetchCalories(this, null))
    suspend fun fetchNotifications(): ListeNotifications? = call(FetchNotifications(this, null))
    suspend fun post(path: String): Boolean = call(PostToPath(path, this, null))
    suspend fun markNotificationRead(id: String): Boolean = post("api/notifications/$id/lue")
    suspend fun fetchHermesCode(): String? = call(FetchHermesCode(this, null))
    suspend fun fetchHermesLink(): LienHermes? = call(FetchHermesLink(this, null))
    suspend fun deleteHermesLink(): Boolean = call(DeleteHermesLink(this, null))
    suspend fun fetchLatestPhoto(): JsonObject? = call(FetchLatestPhoto(this, null))
    suspend fun fetchPhotos(): JsonObject? = fetchLatestPhoto()
    suspend fun deleteAccountRequest(password: String): String? = DeleteAccountRequest(this, password)()

    suspend fun login(request: LoginRequest): AuthResult =
        authenticate("api/compte/connexion", json.encodeToString(LoginRequest.serializer(), request))

    suspend fun register(request: RegisterRequest): AuthResult =
        authenticate("api/compte/inscription", json.encodeToString(RegisterRequest.serializer(), request))

    /** The signed-in user, or null without a session or a connection. */
    suspend fun fetchCurrentUser(): AuthUser? = try {
        val (code, text) = send("GET", "api/compte/moi")
        if (code == 200) json.decodeFromString(AuthUserResponse.serializer(), text).user else null
    } catch (e: IOException) {
        null
    }

    /** Ends the session on the server. */
    suspend fun logout(): Boolean = try {
        send("POST", "api/compte/deconnexion", "{}").first == 200
    } catch (e: IOException) {
        false
    }

    /** Null when the password is changed, else the message to show. */
    suspend fun changePassword(actuel: String, nouveau: String): String? = try {
        val (code, text) = send("POST", "api/compte/mot-de-passe",
            json.encodeToString(PasswordChangeRequest.serializer(), PasswordChangeRequest(actuel, nouveau)))
        if (code == 200 && json.decodeFromString(SimpleOkResponse.serializer(), text).ok) null
        else errorOf(text) ?: "Mot de passe non modifié (erreur $code)."
    } catch (e: IOException) {
        NO_CONNECTION
    }

    suspend fun sendFcmToken(token: String): Boolean = try {
        send("POST", "api/notifications/jeton", json.encodeToString(JetonFcm.serializer(), JetonFcm(token))).first == 200
    } catch (e: IOException) {
        false
    }

    /** Adds an analysed meal to today's calories. */
    suspend fun addMeal(kcal: Int, proteines: Int, name: String): Boolean = try {
        val meal = RepasDto(description = name, kcal = kcal, protein = proteines, source = "photo")
        send("POST", "api/calories/repas", json.encodeToString(RepasDto.serializer(), meal)).first == 200
    } catch (e: IOException) {
        false
    }

    /**
     * Starts a coach job at [path] with [body], then reads its status until it is done ("fait"),
     * failed ("erreur") or [timeoutMs] has passed.
     */
    suspend fun pollJob(path: String, body: String, timeoutMs: Long): ApiResult = try {
        val (code, text) = send("POST", path, body)
        if (code != 200) {
            ApiResult.Error(errorOf(text) ?: "Votre coach est indisponible (erreur $code).")
        } else {
            val id = json.parseToJsonElement(text).jsonObject.getValue("id").jsonPrimitive.content
            withTimeoutOrNull(timeoutMs) {
                var result: ApiResult? = null
                while (result == null) {
                    val job = json.parseToJsonElement(send("GET", "api/hermes/job/$id").second).jsonObject
                    result = when (job["statut"]?.jsonPrimitive?.contentOrNull) {
                        "fait" -> ApiResult.Ok(job["resultat"]?.jsonObject ?: JsonObject(emptyMap()))
                        "erreur" -> ApiResult.Error(job["erreur"]?.jsonPrimitive?.contentOrNull ?: "Votre coach n'a pas pu répondre.")
                        else -> { delay(POLL_MS); null }
                    }
                }
                result
            } ?: ApiResult.Error("Votre coach met trop de temps à répondre. Réessayez.")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResult.Error(if (e is IOException) NO_CONNECTION else "Réponse inattendue du coach.")
    }

    private suspend fun authenticate(path: String, body: String): AuthResult = try {
        val (code, text) = send("POST", path, body)
        if (code == 200) AuthSuccess else FailureResult(errorOf(text) ?: "Erreur du serveur ($code).")
    } catch (e: IOException) {
        FailureResult(NO_CONNECTION)
    }

    /** Sends [body] (JSON) to [path]; gives the status and the text of the reply. */
    private suspend fun send(method: String, path: String, body: String? = null): Pair<Int, String> =
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(baseUrl + path)
                .method(method, body?.toRequestBody("application/json".toMediaType()))
                .build()
            httpClient.newCall(request).execute().use { it.code to it.body?.string().orEmpty() }
        }

    /** The "error" of an ErrorResponse, if the text is one. */
    private fun errorOf(text: String): String? =
        runCatching { json.decodeFromString(ErrorResponse.serializer(), text).error }.getOrNull()

    companion object {
        /** The preferences file and key of the server's address, set by the launcher and the tests. */
        const val SETTINGS = "deboh_settings"
        const val SERVER_URL = "server_url"
        const val DEFAULT_BASE_URL = "https://backend.example/"
        private const val POLL_MS = 1_500L
        private const val NO_CONNECTION = "Pas de connexion. Vérifiez votre réseau et réessayez."
        private val json = JsonProvider.json
    }
}

// The forms SyncStore, the recap and the notifications call.
suspend fun PullSync(api: CoachClient): SyncPullResult = api.call(PullSync(api, null))
suspend fun PushSync(changes: Map<String, SyncChange>, api: CoachClient): SyncPushResult =
    api.call(PushSync(LinkedHashMap(changes), api, null))
suspend fun PostToPath(path: String, api: CoachClient): Boolean = api.post(path)
suspend fun fetchCalories(api: CoachClient): RecapCaloriesDto? = api.fetchCalories()
