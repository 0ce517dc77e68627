package com.zalvevex.deboh.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Une ligne de prescription : `source` vaut `medecin` par défaut,
 * `confirme` indique si la ligne est confirmée.
 */
@Serializable
data class LignePrescription(
    val date: String = "",
    val dose: String = "",
    val source: String = "medecin",
    @SerialName("confirme") val confirmed: Boolean = false,
)
