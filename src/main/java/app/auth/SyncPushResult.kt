package app.auth

/** Outcome of a sync push: [NoChanges] or [ResultFailure]. */
sealed class SyncPushResult
