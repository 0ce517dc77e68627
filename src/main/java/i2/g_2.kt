package i2

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

typealias g_2 = androidx.exifinterface.media.ExifInterface
