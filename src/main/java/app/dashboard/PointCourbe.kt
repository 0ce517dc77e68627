package app.dashboard

/**
 * History points set only poids and projected points only projection.
 */
internal data class PointCourbe(val label: String, val poids: Double? = null, val projection: Double? = null)
