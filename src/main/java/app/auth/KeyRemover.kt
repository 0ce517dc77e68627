package app.auth

import androidx.datastore.preferences.core.MutablePreferences
import storage.CookieStore

/**
 * Removes the stored cookies entry from the preferences being edited.
 *
 * @property cookieStore The holder of the cookies key.
 */
class KeyRemover(private val cookieStore: CookieStore) {
    suspend operator fun invoke(receiver: MutablePreferences) {
        // The removal takes effect when the surrounding edit commits; an absent key leaves the
        // preferences unchanged.
        receiver.remove(cookieStore.cookiesKey)
    }
}
