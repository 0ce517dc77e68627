/*
 * Checks the client, sign-in, job polling and encrypted cookie storage against the server that
 * AppTest starts. Each test begins with an empty cookie jar and signs in through logIn only when
 * it needs a session. The sync test shows that a write refused for lack of a session is still
 * pushed by a later flush. The cookie test uses a second CookieStore on the same context, which
 * reads the same Preferences DataStore, as a restarted app would.
 */
package app.auth

import androidx.datastore.preferences.core.Preferences
import com.zalvevex.deboh.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import storage.CookieStore

/** The app's client, account and sync store against the replacement server in stubs/. */
class CoachClientTest : AppTest() {

    /**
     * A getter, so app.container is read again on each use rather than kept from construction.
     */
    private val container get() = app.container

    /**
     * Empties the persisted cookies before each test, so no session carries over from an earlier
     * login.
     */
    @Before
    fun clearTheSession() = runBlocking {
        container.cookieJar.clear()
    }

    /** The demo account's e-mail as a user might type it: the client trims and lower-cases it. */
    private val typed = " Demo.User@mail.example"

    @Test
    fun syncNeedsASessionThenPushesAndPulls() = runBlocking {
        val store = container.store
        // Without a session, pull and write both return false and sessionExpiredFlow turns true.
        assertFalse(store.pull())
        assertFalse(store.write("hermes-eau", JsonPrimitive(3)))
        assertTrue(store.sessionExpiredFlow.value)
        logIn(typed)
        // The 3 refused before login reaches the server through flush, so the pull after reset
        // brings it back.
        assertTrue(store.flush())
        store.reset()
        assertTrue(store.pull())
        assertEquals(JsonPrimitive(3), store.data.value["hermes-eau"])
    }

    @Test
    fun loginFailsOnAWrongPasswordAndThenSucceeds() = runBlocking {
        // A wrong password gives the server's message in a FailureResult and leaves no current
        // user.
        assertEquals(FailureResult("Email ou mot de passe incorrect."), logIn(typed, "wrong"))
        assertNull(container.auth.currentUser())
        assertEquals(AuthSuccess, logIn(typed))
        assertEquals("Alex", container.auth.currentUser()?.prenom)
    }

    @Test
    fun pollJobEndsDoneFailedOrTimedOut() = runBlocking {
        logIn(typed)
        val client = container.client
        // pollJob takes the start path, a JSON body and a time limit in ms; the readable image
        // ends Ok with calories in its analysis.
        val done = client.pollJob("api/hermes/photo/start", """{"image":"data:image/jpeg;base64,AAAA","traitement":"Wegovy"}""", 5_000)
        assertNotNull((done as ApiResult.Ok).data["analysis"]?.jsonObject?.get("calories"))
        assertEquals(ApiResult.Error("Image illisible. Reprenez la photo."), client.pollJob("api/hermes/photo/start", """{"image":""}""", 5_000))
        // With jobMs at 60 000 and a 300 ms limit, the menu job cannot finish, so pollJob returns
        // the timeout message.
        server.jobMs = 60_000
        val late = client.pollJob("api/hermes/menu/start", """{"profil":{"kcalCible":1600,"protCible":100}}""", 300)
        assertEquals(ApiResult.Error("Votre coach met trop de temps à répondre. Réessayez."), late)
    }

    @Test
    fun theSessionCookieIsKeptEncryptedAcrossClients() = runBlocking {
        logIn(typed)
        // Every stored value is Base64 of AES-GCM output, so the cookie name never appears in
        // plain text.
        val stored = container.cookieJar.store.data.first().asMap().values.joinToString()
        assertFalse(stored.contains("deboh_session"))
        // A new jar and client, as after a restart, read the cookie back from the store.
        val jar = CookieStore(app)
        // restore keeps the unexpired session cookie and rewrites it, so the new client is signed
        // in.
        jar.restore()
        assertEquals("Alex", CoachClient(app, jar).fetchCurrentUser()?.prenom)
        // Logout clears the shared DataStore, so the second jar also loads no cookies afterwards.
        container.auth.requestLogout()
        assertTrue(jar.loadCookies().isEmpty())
        assertNull(CoachClient(app, jar).fetchCurrentUser())
    }
}
