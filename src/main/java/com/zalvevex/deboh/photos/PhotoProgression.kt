/*
 * Describes one photo entry by id and date, with an optional note.
 */
package com.zalvevex.deboh.photos

import kotlinx.serialization.Serializable

@Serializable
data class PhotoProgression(val id: String, val date: String, val note: String = "")
