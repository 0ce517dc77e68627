/*
 * Receives FCM data pushes and shows each one as a system notification that opens MainActivity,
 * passing the push's route and id as extras. New tokens are handed to the app container on a
 * background scope. A chat push that arrives while the app counts any open activity gets no
 * notification and only triggers a chat refresh. Pushes without a title are dropped.
 */
package com.zalvevex.deboh.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalvevex.deboh.DebohApplication
import com.zalvevex.deboh.R
import com.zalvevex.deboh.ui.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Service FCM : reçoit les pushs d'Hermès et affiche la notification. */
class HermesMessagingService : FirebaseMessagingService() {

    /**
     * SupervisorJob stops one failed token registration or chat refresh from cancelling the scope
     * for later launches, and IO keeps that work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        val container = (application as DebohApplication).container
        scope.launch { container.registerPushToken(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Without a title the push is ignored entirely, including any chat refresh.
        val title = data["title"] ?: return
        val notificationId = data["id"]
        val app = application as DebohApplication

        // Message du coach alors que l'app est au premier plan : pas de notification système,
        // l'historique du chat est mis à jour en arrière-plan.
        val isChatMessage = data["type"] == "chat"
        // An activityCount above zero is the foreground test, and a foreground chat push with no
        // id is dropped without a refresh.
        if (isChatMessage && app.activityCount > 0) {
            if (notificationId != null) {
                scope.launch { app.container.refreshChat(notificationId) }
            }
            return
        }

        val body = data["body"].orEmpty()
        val route = data["url"]
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) return

        val channel = NotificationChannel(
            "hermes-rappels",
            "Rappels du coach",
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        channel.description = "Injections, hydratation, séances de sport et menus générés."
        // Creating an existing channel again does no harm: its importance stays as first set, and
        // only the name and description are updated.
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)

        val openAppIntent = Intent(this, MainActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, a running MainActivity receives this intent in
            // onNewIntent instead of a new instance being stacked.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            route?.let { putExtra("route", it) }
            notificationId?.let { putExtra("notification_id", it) }
        }
        // The same id, or the same title when the id is missing, gives the same int. A later push
        // then replaces the earlier notification, and FLAG_UPDATE_CURRENT gives its PendingIntent
        // the new extras. For example, two id-less pushes titled "Hydratation" collapse into one.
        val notificationIdInt = (notificationId ?: title).hashCode()
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationIdInt,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val notification = NotificationCompat.Builder(this, "hermes-rappels")
            .setSmallIcon(R.drawable.ic_stat_hermes)
            .setColor(ContextCompat.getColor(this, R.color.deboh_daw_reglisse))
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(this).notify(notificationIdInt, notification)
    }
}
