package com.zalvevex.deboh.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Objectifs nutritionnels (kcal et protéines) */
@Serializable
data class CiblesDto(
    @SerialName("kcal") val kcal: Int = 0,
    @SerialName("proteines") val proteines: Int = 0,
    @SerialName("maintenance") val maintenance: Int = 0,
)
