/*
 * Holds the registration form and keeps the figures derived from it (BMI, weight to lose, weeks to
 * goal, treatment week and dose) in step through withDerivedValues, which the initial state
 * already passes through. inscrire runs SaveProfileCoroutine in a child coroutineScope and
 * suspends until it ends; that coroutine reads the form from state and writes loading, error and
 * step back.
 */
package app.inscription

import androidx.lifecycle.ViewModel
import app.coach.InjectionScheduler
import app.core.AuthRepository
import app.sync.SyncStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asStateFlow
import java.time.LocalDate
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.pow

class ProfileViewModel(
    val authRepository: AuthRepository,
    val store: SyncStore,
) : ViewModel() {

    /**
     * Public and mutable so SaveProfileCoroutine can update it; the first injection date starts as
     * today in LocalDate's ISO form.
     */
    val state = MutableStateFlow(
        ProfileUiState(
            step = 0,
            form = InscriptionForm(
                prenom = "",
                email = "",
                password = "",
                sexe = "f",
                age = "",
                taille = "",
                poidsDepart = "",
                poidsActuel = "",
                objectif = "",
                traitement = "wegovy",
                datePremiereInjection = LocalDate.now().toString(),
            ),
            error = null,
            loading = false,
            bmi = null,
            weightToLose = null,
            weeksToGoal = 0,
            weekNumber = 1,
            dose = "",
        ).withDerivedValues(),
    )
    val uiState: StateFlow<ProfileUiState> = state.asStateFlow()

    /** Creates the account and saves the profile (SaveProfileCoroutine), then calls [callback]. */
    suspend fun inscrire(callback: () -> Unit) = coroutineScope { SaveProfileCoroutine(this@ProfileViewModel, callback)(this) }

    companion object {
        val EMAIL_REGEX = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

        /**
         * Every comma becomes a dot after trimming, so " 72,5 " gives 72.5, while "1,2,3" or a
         * blank field gives null.
         */
        fun parseDecimal(value: String): Double? =
            value.trim().replace(',', '.').toDoubleOrNull()

        /** The name the registration step rules (InscriptionNextStep, app/navigation/Actions.kt) use. */
        fun parseNombre(value: String): Double? = parseDecimal(value)

        /** The call form the view-model bridge uses. */
        @JvmName("withDerivedValuesOf")
        fun withDerivedValues(state: ProfileUiState): ProfileUiState = state.withDerivedValues()

        /** Recomputes BMI, weight to lose, weeks to goal, current week and dose from the form. */
        fun ProfileUiState.withDerivedValues(): ProfileUiState {
            val taille = parseDecimal(form.taille)
            val poids = parseDecimal(form.poidsActuel)
            val cible = parseDecimal(form.objectif)
            val semaine = InjectionScheduler.currentWeekNumber(form.datePremiereInjection)

            return copy(
                bmi = if (taille != null && poids != null && taille > 0.0 && poids > 0.0) {
                    val metres = taille / 100
                    String.format(Locale.ROOT, "%.1f", poids / metres.pow(2))
                } else null,
                weightToLose = if (poids != null && cible != null && cible > 0.0 && poids > cible) {
                    // The dot is swapped for a comma, so 90 and 80.5 give "9,5".
                    String.format(Locale.ROOT, "%.1f", poids - cible).replace('.', ',')
                } else null,
                weeksToGoal = if (poids != null && cible != null && poids > cible) {
                    // Counts 0.7 kg per week and rounds up: 10 kg gives 14.3, so 15 weeks; unlike
                    // weightToLose, a positive target is not required.
                    ceil((poids - cible) / 0.7).toInt()
                } else 0,
                weekNumber = semaine,
                dose = InjectionScheduler.doseForWeek(form.traitement, semaine),
            )
        }
    }
}

/** The name the registration step rules (InscriptionNextStep, app/navigation/Actions.kt) use. */
typealias InscriptionViewModel = ProfileViewModel
