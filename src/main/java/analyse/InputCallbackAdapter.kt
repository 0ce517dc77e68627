/*
 * Turns a raw input value into a callback argument according to kind. Kind 0 forwards only a
 * non-null Uri, and kind 10 forwards null. Every other kind wraps the text in a FormFieldUpdater
 * with an integer code fixed for that kind. The kind-to-code mapping is not the identity, and no
 * two kinds share a code, so new entries must be checked against the existing pairs.
 */
package analyse

import android.net.Uri
import app.inscription.FormFieldUpdater

class InputCallbackAdapter(val kind: Int, val callback: (Any?) -> Any?) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // A null Uri is dropped without calling the callback, so kind 0 never forwards
                // null.
                val uri = arg as Uri?
                if (uri != null) {
                    callback.invoke(uri)
                }
            }
            1 -> {
                // For kinds with a non-null cast, a null or non-String argument throws here; only
                // kinds 18, 21 and the else branch accept null text.
                val text = arg as String
                // For example, kind 1 with "abc" calls the callback with FormFieldUpdater("abc",
                // 2).
                callback.invoke(FormFieldUpdater(text, 2))
            }
            2 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 5))
            }
            3 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 7))
            }
            4 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 4))
            }
            5 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 1))
            }
            6 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 0))
            }
            7 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 9))
            }
            8 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 6))
            }
            9 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 3))
            }
            10 -> {
                // Kind 10 ignores its argument entirely.
                callback.invoke(null)
            }
            11 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 10))
            }
            12 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 13))
            }
            13 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 12))
            }
            14 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 11))
            }
            15 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 16))
            }
            16 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 15))
            }
            17 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 14))
            }
            18 -> {
                // This nullable cast lets a null text reach the updater with code 18 instead of
                // throwing.
                val text = arg as String?
                callback.invoke(FormFieldUpdater(text, 18))
            }
            19 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 17))
            }
            20 -> {
                val text = arg as String
                callback.invoke(FormFieldUpdater(text, 20))
            }
            21 -> {
                // Kind 21 maps to code 22, not 21.
                val text = arg as String?
                callback.invoke(FormFieldUpdater(text, 22))
            }
            else -> {
                // Any kind below 0 or above 21 lands here with code 21.
                val text = arg as String?
                callback.invoke(FormFieldUpdater(text, 21))
            }
        }
        // The callback's return value is discarded; this adapter always returns Unit.
        return Unit
    }
}
