package com.zalvevex.deboh.model

import kotlinx.serialization.Serializable

/** Une pesée datée. */
@Serializable
data class PeseeDto(
    val date: String,
    val poids: Double,
)
