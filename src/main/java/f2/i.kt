package f2

import androidx.emoji2.text.EmojiCompat

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** The emoji font loader (EmojiCompat): [b] its load state, [g] registers a callback. */
class i private constructor(private val compat: EmojiCompat) {
    fun b(): Int = compat.loadState

    fun g(callback: EmojiCompat.InitCallback) = compat.registerInitCallback(callback)

    companion object {
        fun a(): i = i(EmojiCompat.get())
    }
}
