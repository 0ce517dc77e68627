package com.zalvevex.deboh

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import com.zalvevex.deboh.ui.MainActivity
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsThroughMainActivityOnItsRoot() {
        compose.onNodeWithTag("root").assertExists()
        val app = compose.activity.application as DebohApplication
        assertSame(app, app.container.context)
    }
}
