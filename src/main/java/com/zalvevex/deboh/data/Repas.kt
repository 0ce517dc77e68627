package com.zalvevex.deboh.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Un repas du menu : moment, plat, kcal, protéines, image facultative, étiquettes et recette. */
@Serializable
data class Repas @JvmOverloads constructor(
    val type: String,
    @SerialName("nom") val name: String,
    @SerialName("kcal") val calories: Int,
    @SerialName("prot") val protein: Int,
    @SerialName("image") val imageKey: String? = null,
    val tags: List<String> = emptyList(),
    @SerialName("recette") val recipe: Recette? = null,
) {
    /** The tags, as the tag chips read them. */
    val ingredients: List<String> get() = tags
}
