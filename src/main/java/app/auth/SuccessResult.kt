package app.auth

import kotlinx.serialization.json.JsonObject

/** A successful pull with its payload, if any. */
data class SuccessResult(val payload: JsonObject?) : SyncPullResult() {
    /**
     * A success with no payload prints as "payload=null".
     */
    override fun toString(): String = "Success(payload=$payload)"
}
