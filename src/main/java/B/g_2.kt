package B

import androidx.exifinterface.media.ExifInterface

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

/** An image's Exif data (CameraX Exif). */
class g_2(val exif: ExifInterface)
