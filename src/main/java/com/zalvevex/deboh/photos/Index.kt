/*
 * Holds photo progression entries; a missing list decodes as empty.
 */
package com.zalvevex.deboh.photos

import kotlinx.serialization.Serializable

@Serializable
data class Index(val photos: List<PhotoProgression> = emptyList())
