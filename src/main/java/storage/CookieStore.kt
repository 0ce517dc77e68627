package storage

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.auth.CookieSaver
import app.auth.CookieFilter
import app.auth.KeyRemover
import app.auth.appDataStore
import app.dispatch.FunctionSwitch
import crypto.EncryptionProvider
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The cookie jar of the server's client: the cookies are kept encrypted in the app's Preferences
 * DataStore, one tab-separated line each, and sent back with every request they match.
 */
class CookieStore(context: Context) : CookieJar {
    val store: DataStore<Preferences> = context.appDataStore
    val cookiesKey = stringPreferencesKey("cookies")

    /** The stored cookies by [cookieId]; none when nothing is stored or it can't be decrypted. */
    suspend fun loadCookies(): Map<String, Cookie> {
        val stored = store.data.first()[cookiesKey] ?: return emptyMap()
        val text = try {
            // IV (12 bytes), then the ciphertext with its tag, as TokenEncryptor writes it.
            val packed = Base64.decode(stored, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, EncryptionProvider.getKey(), GCMParameterSpec(128, packed, 0, 12))
            String(cipher.doFinal(packed, 12, packed.size - 12), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            return emptyMap()
        }
        return text.split("\n").mapNotNull { decode(it) }.associateBy { cookieId(it) }
    }

    /** A later cookie with the same name, domain and path replaces the earlier one. */
    fun cookieId(cookie: Cookie): String = "${cookie.name}\t${cookie.domain}\t${cookie.path}"

    /** One line: name, value, domain, path, expiresAt, secure, httpOnly, tab-separated. */
    fun encode(cookie: Cookie): String = listOf(
        cookie.name, cookie.value, cookie.domain, cookie.path, cookie.expiresAt, cookie.secure, cookie.httpOnly,
    ).joinToString("\t")

    /** A line of [encode] back into a cookie (FunctionSwitch's cookie-line parser); a malformed line gives null. */
    private fun decode(line: String): Cookie? = FunctionSwitch(this)(line) as Cookie?

    /** Keeps only the stored cookies that have not expired. */
    suspend fun restore() {
        val live = loadCookies().values.filter { it.expiresAt > System.currentTimeMillis() }
        clear()
        if (live.isNotEmpty()) CookieSaver(this, live)()
    }

    suspend fun clear() {
        store.edit { KeyRemover(this)(it) }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = runBlocking { CookieSaver(this@CookieStore, cookies)() }

    override fun loadForRequest(url: HttpUrl): List<Cookie> = runBlocking { CookieFilter(this@CookieStore, url)() }
}
