/*
 * Runs InscriptionNextStep against a real ProfileViewModel from the app container. Before each
 * call it sets the step, the form and a cleared error, then reads the step and error back. A form
 * with one bad field must keep the step and set that rule's message. The valid form must move each
 * of steps 0 to 2 on by one and clear any earlier error.
 */
package app.navigation

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.inscription.InscriptionForm
import app.inscription.ProfileViewModel
import com.zalvevex.deboh.DebohApplication
import java.time.LocalDate
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The registration step rules: each step refuses its first failing rule and stays put. */
@RunWith(RobolectricTestRunner::class)
class InscriptionNextStepTest {

    private val container = ApplicationProvider.getApplicationContext<DebohApplication>().container
    private val vm = ProfileViewModel(container.auth, container.store)
    /**
     * Progress is read from vm.state, not from the step and route holders passed here.
     */
    private val next = InscriptionNextStep(vm, mutableIntStateOf(0), mutableStateOf(Route.INSCRIPTION))

    private val valid = InscriptionForm(
        prenom = "Camille", email = "camille@mail.example", password = "secret", sexe = "f", age = "34",
        taille = "168", poidsDepart = "92", poidsActuel = "88", objectif = "70",
        traitement = "wegovy", datePremiereInjection = LocalDate.now().toString(),
    )

    /**
     * The error is reset to null first, so any error read after comes from this call.
     */
    private fun at(step: Int, form: InscriptionForm): Pair<Int, String?> {
        vm.state.update { it.copy(step = step, form = form, error = null) }
        next()
        return vm.state.value.step to vm.state.value.error
    }

    @Test
    fun eachStepRefusesItsFirstFailingRule() {
        assertEquals(0 to "Indiquez votre pr\u00e9nom.", at(0, valid.copy(prenom = " ")))
        assertEquals(0 to "E-mail invalide.", at(0, valid.copy(email = "camille@mail")))
        // Age 15 is refused.
        assertEquals(0 to "Indiquez un \u00e2ge valide.", at(0, valid.copy(age = "15")))
        // A goal equal to the current weight of 88 is refused; it has to be lower.
        assertEquals(1 to "L'objectif doit \u00eatre inf\u00e9rieur au poids actuel pour un programme minceur.", at(1, valid.copy(objectif = "88")))
        assertEquals(
            1 to "Le poids de d\u00e9part (au 1er jour du traitement) doit \u00eatre \u2265 au poids actuel.",
            at(1, valid.copy(poidsDepart = "85,5")),
        )
        val tomorrow = LocalDate.now().plusDays(1).toString()
        // For a date in the future only the step is checked: it stays at 2.
        assertEquals(2, at(2, valid.copy(datePremiereInjection = tomorrow)).first)
    }

    @Test
    fun aValidStepMovesOnAndClearsTheError() {
        // An error is set beforehand to show that a step that passes clears it.
        vm.state.update { it.copy(error = "E-mail invalide.") }
        for (step in 0..2) {
            assertEquals(step + 1, at(step, valid).first)
            assertNull(vm.state.value.error)
        }
    }
}
