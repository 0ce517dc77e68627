package j6

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.

typealias a_2 = java.util.concurrent.ThreadFactory
