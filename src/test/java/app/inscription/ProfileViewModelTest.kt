/*
 * Gives withDerivedValues a ProfileUiState whose form sets only height, weights and
 * first-injection date, then checks the BMI, weight to lose, weeks to goal, treatment week and
 * dose it computes. The inputs are strings as typed, so the cases cover padding, comma decimals,
 * text that does not parse and a goal above the weight.
 */
package app.inscription

import app.inscription.ProfileViewModel.Companion.withDerivedValues
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The values the registration derives from the form: BMI, weight to lose, weeks to goal, week and dose. */
class ProfileViewModelTest {

    /**
     * The date defaults to today; the other form fields not passed in stay empty or fixed.
     */
    private fun state(taille: String, poids: String, objectif: String, date: String = LocalDate.now().toString()) =
        ProfileUiState(
            step = 1,
            form = InscriptionForm("", "", "", "f", "", taille, "", poids, objectif, "wegovy", date),
            error = null, loading = false, bmi = null, weightToLose = null, weeksToGoal = 0, weekNumber = 1, dose = "",
        ).withDerivedValues()

    @Test
    fun bmiWeightToLoseAndWeeksComeFromHeightAndWeights() {
        val s = state(" 170 ", "85", "72,5")
        // " 170 " is read once trimmed: 85 / 1.70² = 29.41.
        assertEquals("29.4", s.bmi)
        // 85 − 72.5 = 12.5, written back with a comma.
        assertEquals("12,5", s.weightToLose)
        // 12.5 / 0.7 = 17.86, rounded up.
        assertEquals(18, s.weeksToGoal)
    }

    @Test
    fun unreadableOrReachedValuesGiveNoResult() {
        // The height does not parse and the goal of 75 is above the weight of 70.
        val s = state("abc", "70", "75")
        assertNull(s.bmi)
        assertNull(s.weightToLose)
        assertEquals(0, s.weeksToGoal)
    }

    @Test
    fun weekAndDoseFollowTheFirstInjectionDate() {
        val s = state("170", "85", "70", LocalDate.now().minusWeeks(5).toString())
        // Five weeks after the first injection is the sixth treatment week.
        assertEquals(6, s.weekNumber)
        assertEquals("0,5 mg", s.dose)
    }
}
