package app.planning

import java.time.LocalDate

/** Le jour d'injection de la semaine : prévu, fait, et fait au jour prévu. */
data class PlanDay(val date: LocalDate, val isScheduled: Boolean, val isDone: Boolean, val isOnTime: Boolean)
