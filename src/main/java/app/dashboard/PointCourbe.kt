package app.dashboard

/**
 * History points set only poids and projected points only projection.
 */
data class PointCourbe(val label: String, val poids: Double? = null, val projection: Double? = null) {
    val weight: Double? get() = poids
}

/** The same point, under the name the chart reads. */
typealias CurvePoint = PointCourbe
