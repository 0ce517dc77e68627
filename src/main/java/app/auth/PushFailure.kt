package app.auth

/** A failed push, with its message and whether it was unauthorized. */
data class PushFailure(val message: String, val unauthorized: Boolean) : SyncPushResult() {
    /**
     * Prints "Failure" like PullFailure, so logs cannot tell a failed push from a failed pull.
     */
    override fun toString(): String = "Failure(message=$message, unauthorized=$unauthorized)"
}
