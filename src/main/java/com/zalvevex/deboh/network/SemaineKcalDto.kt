/*
 * Holds integer totals, day counts and two flags decoded from JSON; any absent key decodes as zero
 * or false.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

@Serializable
data class SemaineKcalDto(
    val total: Int = 0, val moyenne: Int = 0,
    val joursRenseignes: Int = 0, val dansLaCible: Int = 0, val joursTropBas: Int = 0,
    val joursTresBas: Int = 0, val apportInsuffisant: Boolean = false,
    val objectif: Int = 0, val joursAuDessus: Int = 0, val depassementSignificatif: Boolean = false
)
