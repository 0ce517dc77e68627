package androidx.work.impl

// A library piece, by the name that app/notifications/CameraResultHelper.kt gives it.
// WorkManager is not part of this app's libraries.

/** WorkManager's database. */
abstract class WorkDatabase
