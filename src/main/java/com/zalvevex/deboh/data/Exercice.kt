package com.zalvevex.deboh.data

import kotlinx.serialization.Serializable

/** Un exercice : nom, détail, durée et repos en secondes, conseil facultatif. */
@Serializable
data class Exercice(
    val nom: String,
    val detail: String,
    val dureeSec: Int? = null,
    val reposSec: Int? = null,
    val conseil: String? = null,
)
