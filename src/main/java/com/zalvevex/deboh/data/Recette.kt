package com.zalvevex.deboh.data

import kotlinx.serialization.Serializable

/** Une recette : ingrédients et étapes. */
@Serializable
data class Recette(
    val ingredients: List<String> = emptyList(),
    val etapes: List<String> = emptyList(),
)
