package app.coach

import java.time.LocalDate

/** Une injection planifiée, avec le traitement en vigueur à cette semaine-là (montée de dose). */
data class InjectionPlanifiee(
    val id: Int,
    val date: LocalDate,
    val label: String,
    val dose: String,
    val site: String,
    val monteeDeDose: Boolean,
)

/** La même injection planifiée, sous le nom que lit le contexte du coach. */
typealias PlannedInjection = InjectionPlanifiee
