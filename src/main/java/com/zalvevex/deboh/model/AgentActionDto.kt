package com.zalvevex.deboh.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Entrée du journal d'actions de l'agent : `source` de l'action, `resume` de ce qui a été fait
 * et date de création (`created_at`).
 */
@Serializable
data class AgentActionDto(
    val source: String = "",
    val resume: String = "",
    @SerialName("created_at") val createdAt: String = "",
)
