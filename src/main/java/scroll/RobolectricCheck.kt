/*
 * Creates one RobolectricEnvironment at class load when the lowercased build fingerprint equals
 * "robolectric", else null.
 */
package scroll

import android.os.Build

internal abstract class RobolectricCheck {
    companion object {
        val robolectricEnvironment: RobolectricEnvironment? =
            if (Build.FINGERPRINT.lowercase() == "robolectric") {
                RobolectricEnvironment()
            } else {
                null
            }
    }
}
