package com.zalvevex.deboh

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalvevex.deboh.ui.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.AndroidKeyStoreStandIn
import stubs.StubServer

/**
 * Starts the app under Robolectric, its host here; not a test: it asserts nothing. README:
 * `mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Droute=/bilan] [-Dserver=URL]`.
 * The app's server is -Dserver, else the replacement server of stubs/ started here; it is written in
 * the app's "server_url" setting before the app is launched, with the Android keystore stand-in
 * installed. Prints the texts on screen and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<DebohApplication>()
        AndroidKeyStoreStandIn.install()
        val stub = if (System.getProperty("server") == null) StubServer().start() else null
        val server = System.getProperty("server") ?: stub!!.url
        context.getSharedPreferences("deboh_settings", 0).edit().putString("server_url", server).commit()
        println("server: $server")
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("route")?.let { intent.putExtra("route", it) }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            Thread.sleep(1500)
            compose.waitForIdle()
            println("---- on screen ----")
            compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root -> printTexts(root) }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val file = File(System.getProperty("deboh.target", "target"), "launcher.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot: ${file.absolutePath}")
            }
        }
        stub?.stop()
    }

    private fun printTexts(node: androidx.compose.ui.semantics.SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("[${it.text}]") }
        node.children.forEach { printTexts(it) }
    }
}
