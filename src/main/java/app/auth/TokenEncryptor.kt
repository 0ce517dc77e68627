package app.auth

import android.util.Base64
import androidx.datastore.preferences.core.MutablePreferences
import crypto.EncryptionProvider
import storage.CookieStore

import javax.crypto.Cipher

/**
 * Encrypts a text with AES-GCM and stores it, IV first, under the cookies key.
 *
 * @property plainText The plain text to encrypt.
 */
class TokenEncryptor(private val cookieStore: CookieStore, private val plainText: String) {
    suspend operator fun invoke(receiver: MutablePreferences) {
        val key = cookieStore.cookiesKey
        // Each init in encrypt mode creates a new random IV. Decryption needs that IV, so it is
        // stored with the data.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, EncryptionProvider.getKey())
        val ciphertext = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        // Layout is IV bytes, then ciphertext with the GCM tag; readers must split it by the IV
        // length.
        val packed = cipher.iv + ciphertext
        // NO_WRAP keeps the value on a single line.
        receiver[key] = Base64.encodeToString(packed, Base64.NO_WRAP)
    }
}
