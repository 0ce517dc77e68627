package app.auth

/** Outcome of a sync push: [NoChanges] or [PushFailure]. */
sealed class SyncPushResult
