package androidx.work.impl

// A library piece by the name app/notifications/CameraResultHelper.kt (an R8-merged class) uses.
// WorkManager is not part of this app's libraries.

/** WorkManager's database. */
abstract class WorkDatabase
