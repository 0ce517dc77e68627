package u

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.core.impl.Quirk

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** The device's camera quirks. */
object a_2 {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val a: A.y0_2 = A.y0_2 { DeviceQuirks.get(it as Class<Quirk>) }
}
