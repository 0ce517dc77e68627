package com.zalvevex.deboh.data

import kotlinx.serialization.Serializable

/** Un jour de menu avec ses totaux et ses repas. */
@Serializable
data class JourMenu(
    val jour: String,
    val totalKcal: Int = 0,
    val totalProt: Int = 0,
    val repas: List<Repas> = emptyList(),
) {
    // The same values under the names the week card reads
    val day: String get() = jour
    val calories: Int get() = totalKcal
    val protein: Int get() = totalProt
}
