package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

/**
 * Requête de changement de mot de passe.
 */
@Serializable
data class PasswordChangeRequest(
    val actuel: String,
    val nouveau: String,
)
