package com.zalvevex.deboh

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import app.auth.CoachClient
import android.os.Looper
import app.auth.LoginUseCase
import app.sync.SyncStore
import com.zalvevex.deboh.ui.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.AndroidKeyStoreStandIn
import stubs.StubServer

/** The app against the replacement server of stubs/; screen tests start it through MainActivity ([launch]). */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    protected val server = StubServer().start()
    protected val app: DebohApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun pointTheAppAtTheServer() {
        AndroidKeyStoreStandIn.install()
        app.getSharedPreferences(CoachClient.SETTINGS, 0).edit().putString(CoachClient.SERVER_URL, server.url).commit()
    }

    private val launched = mutableListOf<ActivityScenario<MainActivity>>()

    /** The app's locale wrapper sets the JVM's default locale: each test gets the one it started with. */
    private val locale = java.util.Locale.getDefault()

    @After
    fun stopServer() {
        launched.forEach { it.close() }
        java.util.Locale.setDefault(locale)
        server.stop()
    }

    /** Signs in as the demo account, as the login screen would. */
    protected fun logIn(email: String = StubServer.DEMO_EMAIL, password: String = StubServer.DEMO_PASSWORD) = runBlocking {
        app.container.auth.fetchUserWithRetry(LoginUseCase(app.container.auth, email, password))
    }

    protected fun launch(route: String? = null): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("route", route)).also {
            launched += it
            // The root decides its screen from the server: wait until it shows one (a control to tap).
            compose.waitUntil(10_000) { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        }

    /** Runs what the app's coroutines handed to the main thread: waitUntil alone doesn't. */
    protected fun mainThreadRun() = shadowOf(Looper.getMainLooper()).idle()

    protected fun text(id: Int): String = app.getString(id)

    protected fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The account's data as the server holds it, once the main thread has run what the app's
     * coroutines handed to it (a write queued there would never be sent otherwise).
     */
    protected fun serverData(): Map<String, JsonElement> {
        mainThreadRun()
        return runBlocking { SyncStore(app.container.client).apply { pull() }.data.value }
    }
}
