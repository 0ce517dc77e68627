package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

/** Enveloppe de réponse : { "user": { … } } */
@Serializable
data class AuthUserResponse(
    val user: AuthUser? = null,
)
