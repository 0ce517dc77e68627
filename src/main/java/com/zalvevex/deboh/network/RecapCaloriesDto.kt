package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

/** Bilan calorique : date, cibles, jour, jours, semaine et détail des repas. */
@Serializable
data class RecapCaloriesDto(
    val date: String = "",
    val cibles: CiblesDto = CiblesDto(),
    val jour: JourKcalDto = JourKcalDto(),
    val jours: List<JourKcalDto> = emptyList(),
    val semaine: SemaineKcalDto = SemaineKcalDto(),
    val repas: List<RepasDto> = emptyList(),
)
