package app.auth

import androidx.datastore.preferences.core.edit
import okhttp3.Cookie
import storage.CookieStore

/**
 * Saves new cookies into a Data Store, merged over the stored ones.
 *
 * @property cookies The latest cookies to save.
 */
class CookieSaver(private val cookieStore: CookieStore, private val cookies: List<Cookie>) {
    suspend operator fun invoke() {
        // Merge new cookies over the old ones (same id wins).
        val merged = cookieStore.loadCookies().toMutableMap()
        // A later cookie with the same id replaces the stored one and any earlier one in the list.
        for (cookie in cookies) merged[cookieStore.cookieId(cookie)] = cookie
        // Cookies are joined with newlines, so encode must never output a newline.
        val serialized = merged.values.toList().joinToString("\n") { cookieStore.encode(it) }
        val encryptor = TokenEncryptor(cookieStore, serialized)
        // The whole merged set is encrypted again and replaces the old value in one edit.
        cookieStore.store.edit { encryptor(it) }
    }
}
