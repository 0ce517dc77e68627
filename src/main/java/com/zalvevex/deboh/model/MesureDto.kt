package com.zalvevex.deboh.model

import kotlinx.serialization.Serializable

/**
 * Une mesure résumée par ses valeurs `premier` et `dernier`.
 */
@Serializable
data class MesureDto(
    val premier: Double,
    val dernier: Double,
) {
    val current: Double get() = dernier
    val previous: Double get() = premier
}
