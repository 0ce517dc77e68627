package com.zalvevex.deboh.network

import com.zalvevex.deboh.model.AgentActionDto
import kotlinx.serialization.Serializable

/** Liste des actions de l'agent */
@Serializable
data class ActiviteResponse(
    val actions: List<AgentActionDto> = emptyList(),
)
