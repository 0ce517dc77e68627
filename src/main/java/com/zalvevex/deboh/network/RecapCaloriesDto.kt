package com.zalvevex.deboh.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Bilan calorique : date, cibles, jour, jours, semaine et détail des repas. */
@Serializable
data class RecapCaloriesDto(
    val date: String = "",
    @SerialName("cibles") val targets: CiblesDto = CiblesDto(),
    val jour: JourKcalDto = JourKcalDto(),
    val jours: List<JourKcalDto> = emptyList(),
    @SerialName("semaine") val week: SemaineKcalDto = SemaineKcalDto(),
    @SerialName("repas") val meals: List<RepasDto> = emptyList(),
)
