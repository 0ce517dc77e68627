package com.zalvevex.deboh.model

import kotlinx.serialization.Serializable

/**
 * Both fields are optional, so an empty object decodes to null and 0.0.
 */
@Serializable
data class CompteurJourDto(
    val d: String? = null,
    val v: Double = 0.0,
)
