package i6

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

typealias D_2 = okhttp3.ResponseBody
