package s

import android.hardware.camera2.CameraDevice

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.

/** A camera device with what it runs its calls on (CameraX CameraDeviceCompat, before API 28). */
open class k_2(val device: CameraDevice, val executor: Any?)

/** The same for API 28 and later. */
class l_2(device: CameraDevice, executor: Any?) : k_2(device, executor)
