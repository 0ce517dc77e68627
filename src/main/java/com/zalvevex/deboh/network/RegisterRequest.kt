package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

/** Requête d'inscription. */
@Serializable
data class RegisterRequest(val email: String, val password: String, val prenom: String)
