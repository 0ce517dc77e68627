/*
 * Serializable email and password pair; with no defaults, decoding requires both keys.
 */
package com.zalvevex.deboh.network

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val email: String, val password: String)
