package app.auth

import kotlinx.serialization.json.JsonObject

/** Outcome of a coach job (CoachClient.pollJob): its result, or the message to show. */
sealed class ApiResult {
    data class Ok(val data: JsonObject) : ApiResult() {
        val result: JsonObject get() = data
    }

    data class Error(val message: String) : ApiResult()
}

typealias OkResult = ApiResult.Ok
typealias ErrorResult = ApiResult.Error
