/*
 * Tests the dose plan and nutrition rules of InjectionScheduler and ProtocolCatalog as plain JVM
 * code, without Robolectric or AppTest. Some cases use fixed dates, and others build the profile
 * from LocalDate.now(), so the injection day and first injection fall on known weeks whatever the
 * run date. The cases cover doses by protocol week and next injection dates. They also cover week
 * summaries, calorie and protein targets with overrides, the next dose step with and without
 * prescription lines, the three-week injection plan and step labels.
 */
package app.coach

import com.zalvevex.deboh.model.LignePrescription
import com.zalvevex.deboh.model.ProfilDto
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The injection plan and nutrition rules of InjectionScheduler and ProtocolCatalog. */
class InjectionSchedulerTest {

    private val today = LocalDate.now()
    /** The profile's injection day (0 = Sunday … 6 = Saturday) that falls today. */
    private val todayIndex = today.dayOfWeek.value % 7

    @Test
    fun doseForWeekFollowsTheProtocolStepsAndKeepsTheLastOne() {
        // Week 40 lies past wegovy's last step, which stays in force; an unknown treatment key
        // still gets a dose of 0,25 mg.
        assertEquals("5 mg", InjectionScheduler.doseForWeek("mounjaro", 6))
        assertEquals("2,4 mg", InjectionScheduler.doseForWeek("wegovy", 40))
        assertEquals("0,25 mg", InjectionScheduler.doseForWeek("inconnu", 1))
    }

    @Test
    fun nextInjectionDateIsThisWeeksInjectionDayUntilItIsDone() {
        val monday = ProfilDto(injectionDay = 1)
        val wednesday = LocalDate.of(2025, 1, 8)
        // On the Wednesday two days after Monday's injection day, with nothing done, the due date
        // is still that Monday.
        assertEquals(LocalDate.of(2025, 1, 6), InjectionScheduler.nextInjectionDate(monday, emptyList(), wednesday))
        // An injection recorded the day after the injection day still counts for that week, so
        // nothing is due.
        assertNull(InjectionScheduler.nextInjectionDate(monday, listOf("2025-01-07"), wednesday))
        // Six days after the injection day, the week is over.
        assertNull(InjectionScheduler.nextInjectionDate(monday, emptyList(), LocalDate.of(2025, 1, 12)))
    }

    @Test
    fun weekSummaryListsWhatIsStillDue() {
        val profile = ProfilDto(injectionDay = todayIndex)
        val todayText = today.toString()
        // With today in the second and third lists but not the first, the summary is due today
        // with only the first flag true.
        assertEquals(BilanSemaine(today, true, false, false), InjectionScheduler.weekSummary(profile, emptyList(), listOf(todayText), listOf(todayText)))
        // Once today is in the first list as well, nothing is left for the week and the summary is
        // null.
        assertNull(InjectionScheduler.weekSummary(profile, listOf(todayText), listOf(todayText), listOf(todayText)))
    }

    @Test
    fun calorieAndProteinTargets() {
        // A default profile gives 1876 and sex "f" gives 1647; an override of 1500 is used, but
        // 3000 is ignored and 1876 returns.
        assertEquals(1876, InjectionScheduler.computeCalorieTarget(ProfilDto()))
        assertEquals(1647, InjectionScheduler.computeCalorieTarget(ProfilDto(sex = "f")))
        assertEquals(1500, InjectionScheduler.computeCalorieTarget(ProfilDto(kcalOverride = 1500.0)))
        assertEquals(1876, InjectionScheduler.computeCalorieTarget(ProfilDto(kcalOverride = 3000.0)))
        // 100 kg gives 135 g, 1.35 g per kg; with no weight the target is 0, and an override is
        // used as given.
        assertEquals(135, InjectionScheduler.computeProteinTarget(ProfilDto(currentWeight = 100.0)))
        assertEquals(0, InjectionScheduler.computeProteinTarget(ProfilDto()))
        assertEquals(100, InjectionScheduler.computeProteinTarget(ProfilDto(protOverride = 100.0)))
    }

    @Test
    fun nextDoseStepComesFromPrescriptionsFirstThenTheProtocol() {
        val weekTwo = ProfilDto(treatment = "wegovy", firstInjectionDate = today.minusDays(10).toString())
        // Ten days in is week 2 of the first step, so the next step is weeks 5–8 at 0,5 mg.
        assertEquals(DoseStep(5, 8, "0,5 mg"), InjectionScheduler.nextDoseStep(weekTwo))
        val future = LignePrescription(date = today.plusDays(3).toString(), dose = "1 mg", confirmed = true)
        // A confirmed line three days ahead takes precedence over the protocol, with 0 for both
        // week bounds.
        assertEquals(DoseStep(0, 0, "1 mg"), InjectionScheduler.nextDoseStep(weekTwo.copy(prescription = listOf(future))))
        val past = future.copy(date = today.minusDays(3).toString())
        // With only a past line, the result is null: the protocol is not used as a fallback.
        assertNull(InjectionScheduler.nextDoseStep(weekTwo.copy(prescription = listOf(past))))
    }

    @Test
    fun planOfInjectionsRotatesSitesAndFlagsDoseIncreases() {
        // Week 4 today: the next injection is the first of week 5, a new step.
        val profile = ProfilDto(treatment = "wegovy", injectionDay = todayIndex, firstInjectionDate = today.minusWeeks(3).toString())
        val plan = InjectionScheduler.planInjections(profile, 3, 1)
        assertEquals(listOf(today, today.plusWeeks(1), today.plusWeeks(2)), plan.map { it.date })
        // Today's injection stays on the 0,25 mg step; next week starts the 0,5 mg step, so only
        // it is flagged as an increase.
        assertEquals(listOf("0,25 mg", "0,5 mg", "0,5 mg"), plan.map { it.dose })
        assertEquals(listOf(false, true, false), plan.map { it.monteeDeDose })
        // Each planned injection moves to the next site in turn.
        assertEquals(listOf("Abdomen droit", "Cuisse gauche", "Cuisse droite"), plan.map { it.site })
    }

    @Test
    fun stepLabelShowsAnOpenLastStep() {
        // A step ending at week 999 is printed open-ended; other steps show both bounds with an en
        // dash.
        assertEquals("Sem. 17+", ProtocolCatalog.formatStepLabel(DoseStep(17, 999, "2,4 mg")))
        assertEquals("Sem. 5–8", ProtocolCatalog.formatStepLabel(ProtocolCatalog.protocolsByKey.getValue("wegovy").steps[1]))
    }
}
