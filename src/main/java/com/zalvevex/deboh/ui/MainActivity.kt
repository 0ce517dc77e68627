/*
 * Hosts the Compose screen, handing it the app container and this activity. It exposes the route
 * and notification id carried by the launching intent, or by a later one, as observable state, so
 * the screen can react when a notification is tapped.
 */
package com.zalvevex.deboh.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf

import com.zalvevex.deboh.DebohApplication

import app.navigation.ThemedMainScreen
import basecontext.wrapBaseContext

class MainActivity : ComponentActivity() {

    // Route transmise par une notification FCM.
    val routeState = mutableStateOf<String?>(null)

    val notificationIdState = mutableStateOf<String?>(null)

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(wrapBaseContext(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = (application as DebohApplication).container
        // A launch without these extras sets both states to null.
        routeState.value = intent?.getStringExtra("route")
        notificationIdState.value = intent?.getStringExtra("notification_id")
        setContent {
            ThemedMainScreen(container, this)
        }
    }

    // singleTop : si l'app était déjà ouverte, l'intent arrive ici et pas dans onCreate.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes getIntent return this newer intent instead of the one that first launched the
        // activity.
        setIntent(intent)
        // Both values are overwritten, so an intent without extras clears a previous route to
        // null.
        routeState.value = intent.getStringExtra("route")
        notificationIdState.value = intent.getStringExtra("notification_id")
    }
}
