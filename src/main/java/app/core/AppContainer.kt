package app.core

import android.app.Application
import android.content.Context
import app.auth.CoachClient
import app.photos.progression.PhotoStorage
import app.repositories.BilanRepository
import app.sync.SyncStore
import storage.CookieStore

/** The app's shared objects, created once by DebohApplication. */
class AppContainer(application: Application) {

    val context: Context = application

    /** The session cookies. */
    val cookieJar = CookieStore(application)

    /** The server's client. */
    val client = CoachClient(application, cookieJar)

    /** The account (also read as core). */
    val auth = AuthRepository(client, cookieJar)
    val core: AuthRepository get() = auth

    /** The synced data. */
    val store = SyncStore(client)

    /** The progress photos, kept on the device (one list for every screen). */
    val photosStore = PhotoStorage(application)

    /** The check-in PDF (read through the name Repositories). */
    val bilanRepository = BilanRepository(client)

    /** Gives the server the device's push token. */
    suspend fun registerPushToken(token: String) {
        client.sendFcmToken(token)
    }

    /** A chat push while the app is in front: the chat history (hermes-chat) is pulled again, so an open chat shows it. */
    suspend fun refreshChat(notificationId: String) {
        store.pull()
    }
}
