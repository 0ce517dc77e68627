/*
 * Decodes a JSON reply carrying one flag; a missing ok reads as false.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

@Serializable
data class SimpleOkResponse(val ok: Boolean = false)
