package s

import android.hardware.camera2.CameraDevice

// A library piece that app/notifications/CameraResultHelper.kt uses.

/** A camera device with what it runs its calls on (CameraX CameraDeviceCompat, before API 28). */
open class CameraDeviceCompatBaseImpl(val device: CameraDevice, val executor: Any?)

/** The same for API 28 and later. */
class CameraDeviceCompatApi28Impl(device: CameraDevice, executor: Any?) : CameraDeviceCompatBaseImpl(device, executor)
