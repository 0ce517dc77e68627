package com.zalvevex.deboh.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Une pesée datée. */
@Serializable
data class PeseeDto(
    val date: String,
    @SerialName("poids") val weight: Double,
)
