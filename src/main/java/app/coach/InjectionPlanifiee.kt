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

/** The same type, under the name the coach chat gives it. */
typealias PlannedInjection = InjectionPlanifiee
