package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

/** Corps d'erreur générique (champ "error") */
@Serializable
data class ErrorResponse(
    val error: String,
)
