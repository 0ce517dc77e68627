package app.auth

/** A failed push, with its message and whether it was unauthorized. */
data class ResultFailure(val message: String, val unauthorized: Boolean) : SyncPushResult() {
    /**
     * Prints "Failure" like AuthFailure, so logs cannot tell a failed push from a failed pull.
     */
    override fun toString(): String = "Failure(message=$message, unauthorized=$unauthorized)"
}
