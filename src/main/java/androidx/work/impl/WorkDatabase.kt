package androidx.work.impl

// A library piece that app/notifications/CameraResultHelper.kt uses.
// WorkManager is not part of this app's libraries.

/** WorkManager's database. */
abstract class WorkDatabase
