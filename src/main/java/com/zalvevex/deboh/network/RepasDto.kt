/*
 * Holds one meal record decoded from JSON; keys prot and heure fill protein and time, and any
 * absent key keeps its default.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RepasDto(
    val id: String = "", val description: String = "",
    val kcal: Int = 0, @SerialName("prot") val protein: Int = 0,
    val source: String = "", @SerialName("heure") val time: String = ""
)
