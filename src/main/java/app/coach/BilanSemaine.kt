package app.coach

import java.time.LocalDate

/** Bilan de semaine : date d'injection prévue et saisies encore dues. */
data class BilanSemaine(
    val prevue: LocalDate,
    val injection: Boolean,
    val pesee: Boolean,
    val tolerance: Boolean,
)

/** Le même bilan, sous le nom que lit le tableau de bord. */
typealias WeekSummary = BilanSemaine
