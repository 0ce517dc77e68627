/*
 * Serializable flag-and-label pair; lie defaults to false, and label may be absent or null.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

@Serializable
data class LienHermes(
    val lie: Boolean = false,
    val label: String? = null,
)
