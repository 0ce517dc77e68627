/*
 * Describes a pulled sync reply; both fields decode to null when absent.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class SyncPullResponse(val payload: JsonObject? = null, val clientModifiedAt: String? = null)
