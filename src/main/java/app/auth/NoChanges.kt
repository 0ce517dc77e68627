package app.auth

/** Sync push outcome when nothing failed: no local changes, or the server accepted them. */
object NoChanges : SyncPushResult()
// Single shared instance; it carries no data about what was sent.
