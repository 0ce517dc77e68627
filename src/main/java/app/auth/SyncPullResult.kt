package app.auth

/** Outcome of a sync pull: [SuccessResult] or [AuthFailure]. */
sealed class SyncPullResult
