package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

/** Profil de l'utilisateur authentifié */
@Serializable
data class AuthUser(
    val email: String,
    val prenom: String = "",
)
