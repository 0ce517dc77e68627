package y

import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** A camera image (CameraX ImageProxy); [k] gives its planes. */
interface E_2 : ImageProxy {
    fun k(): Array<Plane> = planes.map { Plane(it) }.toTypedArray()

    /** One plane; [w] is its buffer. */
    class Plane(private val plane: ImageProxy.PlaneProxy) {
        fun w(): ByteBuffer = plane.buffer
    }
}

/** A capture that failed (CameraX ImageCaptureException). */
class B_2(message: String, cause: Throwable) : Exception(message, cause)
