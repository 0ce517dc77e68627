/*
 * Launches the app through MainActivity, then checks that the root-tagged node exists and that the
 * container's context is the application itself.
 */
package com.zalvevex.deboh

import androidx.compose.ui.test.onNodeWithTag
import org.junit.Assert.assertSame
import org.junit.Test

class AppStartTest : AppTest() {

    @Test
    fun startsThroughMainActivityOnItsRoot() {
        launch()
        compose.onNodeWithTag("root").assertExists()
        assertSame(app, app.container.context)
    }
}
