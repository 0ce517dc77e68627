/*
 * Pairs an optional day with a numeric value, serialized under keys d and v.
 */
package com.zalvevex.deboh.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompteurJourDto(
    @SerialName("d") val day: String? = null,
    @SerialName("v") val value: Double = 0.0,
)
