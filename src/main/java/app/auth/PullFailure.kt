package app.auth

/** A failed pull, with its message and whether it was unauthorized. */
data class PullFailure(val message: String, val unauthorized: Boolean) : SyncPullResult() {
    /**
     * Prints "Failure" like PushFailure, so logs cannot tell a failed pull from a failed push.
     */
    override fun toString(): String = "Failure(message=$message, unauthorized=$unauthorized)"
}
