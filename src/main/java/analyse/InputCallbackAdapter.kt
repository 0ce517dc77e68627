package analyse

import android.net.Uri
import app.inscription.FormFieldUpdater

/**
 * kind selects the FormFieldUpdater tag, and the mapping is not identity (kind 1 gives 2, kind 6
 * gives 0), so look tags up here rather than inferring them from kind.
 */
class InputCallbackAdapter(val kind: Int, val callback: (Any?) -> Any?) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                // A null Uri is dropped, and the callback is not invoked.
                val uri = o as Uri?
                if (uri != null) {
                    callback.invoke(uri)
                }
            }
            1 -> {
                // A cast to non-null String throws on null or non-string input; only kinds 18 and
                // 21 and the fallback accept null.
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 2))
            }
            2 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 5))
            }
            3 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 7))
            }
            4 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 4))
            }
            5 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 1))
            }
            6 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 0))
            }
            7 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 9))
            }
            8 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 6))
            }
            9 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 3))
            }
            10 -> {
                // Kind 10 ignores its argument and always passes null.
                callback.invoke(null)
            }
            11 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 10))
            }
            12 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 13))
            }
            13 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 12))
            }
            14 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 11))
            }
            15 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 16))
            }
            16 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 15))
            }
            17 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 14))
            }
            18 -> {
                val s = o as String?
                callback.invoke(FormFieldUpdater(s, 18))
            }
            19 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 17))
            }
            20 -> {
                val s = o as String
                callback.invoke(FormFieldUpdater(s, 20))
            }
            21 -> {
                val s = o as String?
                callback.invoke(FormFieldUpdater(s, 22))
            }
            else -> {
                // Any kind above 21 lands here with tag 21, so an unknown kind is not rejected.
                val s = o as String?
                callback.invoke(FormFieldUpdater(s, 21))
            }
        }
        // The callback's result is discarded; Unit is always returned.
        return Unit
    }
}
