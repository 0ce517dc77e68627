package app.auth

/** Outcome of a sync pull: [SuccessResult] or [PullFailure]. */
sealed class SyncPullResult
