package app.auth

import androidx.datastore.preferences.core.MutablePreferences
import storage.CookieStore

/**
 * Removes the stored cookies entry from the preferences being edited.
 *
 * @property dataStore The holder of the cookies key.
 */
class KeyRemover(private val dataStore: CookieStore) {
    suspend operator fun invoke(receiver: MutablePreferences) {
        // The removal takes effect when the surrounding edit commits; an absent key leaves the
        // preferences unchanged.
        receiver.remove(dataStore.cookiesKey)
    }
}
