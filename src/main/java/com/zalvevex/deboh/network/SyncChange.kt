/*
 * Pairs a raw JSON value v with string t; both keys are required.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class SyncChange(
    val v: JsonElement,
    val t: String
)
