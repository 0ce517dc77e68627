package app.auth

import okhttp3.Cookie
import okhttp3.HttpUrl
import storage.CookieStore

/**
 * Picks the saved cookies that apply to a given URL.
 *
 * @property url The URL whose host, path and scheme are checked.
 */
class CookieFilter(
    private val cookieStore: CookieStore,
    private val url: HttpUrl,
) {
    // Returns the saved cookies that match this URL.
    suspend operator fun invoke(): List<Cookie> {
        // Only stored values are checked, and their keys are ignored. An empty store gives an
        // empty list.
        return cookieStore.loadCookies().values.filter { cookie ->
            cookie.matches(url)
        }
    }
}
