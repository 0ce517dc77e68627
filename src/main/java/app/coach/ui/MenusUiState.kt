/*
 * Holds everything the menu screen draws as one immutable value. The English-named getters are
 * aliases over the same fields, while periodStart and periodEnd are recomputed from the system
 * clock and default time zone on every read.
 */
package app.coach.ui

import com.zalvevex.deboh.data.JourMenu

data class MenusUiState(
    val chargement: Boolean,
    val menu: List<JourMenu>,
    val personnalise: Boolean,
    val jour: String,
    val cibleKcal: Int,
    val cibleProt: Int,
    val generation: Boolean,
    val message: String?
) {
    // The same values under the names the screens read
    val loading: Boolean get() = chargement
    val erreur: String? get() = message
    val days: List<JourMenu> get() = menu
    val selectedDay: String get() = jour

    /** This week's Monday and Sunday, "d MMMM" in French. */
    val periodStart: String get() = weekDay(java.time.DayOfWeek.MONDAY)
    val periodEnd: String get() = weekDay(java.time.DayOfWeek.SUNDAY)

    /**
     * Steps back to this week's Monday, then forward to the requested day. On a Wednesday, MONDAY
     * goes back two days and SUNDAY lands six days after that Monday.
     */
    private fun weekDay(day: java.time.DayOfWeek): String =
        java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY))
            .with(java.time.temporal.TemporalAdjusters.nextOrSame(day))
            .format(java.time.format.DateTimeFormatter.ofPattern("d MMMM", java.util.Locale.FRENCH))
}
