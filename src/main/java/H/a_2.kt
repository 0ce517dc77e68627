package H

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

typealias a_2 = androidx.camera.core.internal.utils.ImageUtil.CodecFailedException
