/*
 * Wraps outgoing sync changes in a map keyed by string.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

@Serializable
data class SyncPushRequest(val changes: Map<String, SyncChange>)
