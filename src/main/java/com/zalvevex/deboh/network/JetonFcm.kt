package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

/** Corps d'enregistrement du jeton FCM */
@Serializable
data class JetonFcm(
    val token: String,
)
