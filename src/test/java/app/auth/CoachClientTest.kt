package app.auth

import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ApplicationProvider
import com.zalvevex.deboh.DebohApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.ContextHolder
import stubs.AndroidKeyStoreStandIn
import stubs.StubServer

/** The app's client, account and sync store against the replacement server in stubs/. */
@RunWith(RobolectricTestRunner::class)
class CoachClientTest {

    private val server = StubServer().start()
    private val app = ApplicationProvider.getApplicationContext<DebohApplication>()
    private val container get() = app.container

    @Before
    fun pointTheAppAtTheServer() = runBlocking {
        AndroidKeyStoreStandIn.install()
        app.getSharedPreferences(CoachClient.SETTINGS, 0).edit().putString(CoachClient.SERVER_URL, server.url).commit()
        container.cookieJar.clear()
    }

    @After
    fun stopServer() = server.stop()

    private suspend fun logIn(password: String = StubServer.DEMO_PASSWORD) =
        container.auth.fetchUserWithRetry(LoginUseCase(container.auth, " Demo.User@mail.example", password))

    @Test
    fun syncNeedsASessionThenPushesAndPulls() = runBlocking {
        val store = container.store
        assertFalse(store.pull())
        assertFalse(store.write("hermes-eau", JsonPrimitive(3)))
        assertTrue(store.syncingFlow.value)
        logIn()
        assertTrue(store.flush())
        store.reset()
        assertTrue(store.pull())
        assertEquals(JsonPrimitive(3), store.data.value["hermes-eau"])
    }

    @Test
    fun loginFailsOnAWrongPasswordAndThenSucceeds() = runBlocking {
        assertEquals(FailureResult("Email ou mot de passe incorrect."), logIn("wrong"))
        assertNull(container.auth.currentUser())
        assertEquals(RegisterSuccess, logIn())
        assertEquals("Alex", container.auth.currentUser()?.prenom)
    }

    @Test
    fun pollJobEndsDoneFailedOrTimedOut() = runBlocking {
        logIn()
        val client = container.client
        val done = client.pollJob("api/hermes/photo/start", """{"image":"data:image/jpeg;base64,AAAA","traitement":"Wegovy"}""", 5_000)
        assertNotNull((done as ApiResult.Ok).data["analysis"]?.jsonObject?.get("calories"))
        assertEquals(ApiResult.Error("Image illisible. Reprenez la photo."), client.pollJob("api/hermes/photo/start", """{"image":""}""", 5_000))
        server.jobMs = 60_000
        val late = client.pollJob("api/hermes/menu/start", """{"profil":{"kcalCible":1600,"protCible":100}}""", 300)
        assertEquals(ApiResult.Error("Votre coach met trop de temps à répondre. Réessayez."), late)
    }

    @Test
    fun theSessionCookieIsKeptEncryptedAcrossClients() = runBlocking {
        logIn()
        val stored = container.cookieJar.store.data.first().asMap().values.joinToString()
        assertFalse(stored.contains("deboh_session"))
        // A new jar and client, as after a restart, read the cookie back from the store.
        val jar = ContextHolder(app)
        jar.restore()
        assertEquals("Alex", CoachClient(app, jar).fetchCurrentUser()?.prenom)
        container.auth.requestLogout()
        assertTrue(jar.loadCookies().isEmpty())
        assertNull(CoachClient(app, jar).fetchCurrentUser())
    }
}
