/*
 * Serializable day record whose every field has a default, so JSON missing any key still decodes.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

@Serializable
data class JourKcalDto(
    val date: String = "",
    val kcal: Int = 0,
    val prot: Int = 0,
    val etat: String = "vide",
)
