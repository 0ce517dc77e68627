package app.routing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Opens the steps view of the health data: Health Connect, where the steps and sleep reading is
 * allowed (the dashboard's request on the steps and sleep tiles, app/navigation/ActionBlock.kt
 * kind 0). [steps] is today's count as the dashboard shows it.
 */
class Navigator(private val context: Context) {
    fun openSteps(steps: Long) {
        val intent = Intent("androidx.health.ACTION_HEALTH_CONNECT_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No Health Connect on this device: nothing to open.
        }
    }
}
