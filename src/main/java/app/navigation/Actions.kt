/*
 * Holds small callable classes used as click handlers by the navigation screens; each captures the
 * view model or Compose state it acts on when built and does its work when invoked. Registration
 * runs through InscriptionNextStep, which reads the registration state flow, validates the current
 * step and then records an error, advances a step or starts submission.
 */
package app.navigation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.inscription.InscriptionUiState
import app.inscription.InscriptionViewModel
import app.notifications.NotificationsViewModel
import com.zalvevex.deboh.data.Seance
import java.time.LocalDate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Clears the selection, marks the list as refreshing and reloads the notifications. */
internal class NotificationsReloadAction<T>(
    private val viewModel: NotificationsViewModel,
    private val selection: MutableState<T?>,
    private val refreshing: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        selection.value = null
        refreshing.value = true
        viewModel.refreshNotifications()
    }
}

/** Validates the current registration step, then moves on or submits the registration. */
internal class InscriptionNextStep(
    private val viewModel: InscriptionViewModel,
    private val sessionCount: MutableIntState,
    private val screen: MutableState<Route?>,
) : () -> Unit {

    override fun invoke() {
        // Rebuilt on each invoke and handed to inscrire; when called, it increments the session
        // counter and switches the screen to HOME.
        val onRegistered: () -> Unit = {
            sessionCount.intValue = sessionCount.intValue + 1
            screen.value = Route.HOME
        }
        val state = viewModel.state
        val current = state.value
        val form = current.form
        // Steps 0 to 2 each return the message of the first failing rule, checked top to bottom;
        // any other step, including 3, has no rule and yields null.
        val error: String? = when (current.step) {
            0 -> when {
                form.prenom.isBlank() -> "Indiquez votre pr\u00e9nom."
                !InscriptionViewModel.EMAIL_REGEX.matches(form.email) -> "E-mail invalide."
                form.motDePasse.length < 6 -> "Mot de passe : 6 caract\u00e8res minimum."
                else -> {
                    // A non-numeric age such as "abc" gives null and fails, as does 15; 16 through
                    // 100 pass.
                    val age = form.age.toIntOrNull()
                    if (age == null || age < 16 || age > 100) "Indiquez un \u00e2ge valide." else null
                }
            }
            1 -> {
                val taille = InscriptionViewModel.parseNombre(form.taille)
                val poidsDepart = InscriptionViewModel.parseNombre(form.poidsDepart)
                val poidsActuel = InscriptionViewModel.parseNombre(form.poidsActuel)
                val poidsObjectif = InscriptionViewModel.parseNombre(form.poidsObjectif)
                when {
                    taille == null || taille < 120.0 || taille > 230.0 -> "Taille invalide (120\u2013230 cm)."
                    poidsDepart == null || poidsDepart < 35.0 || poidsDepart > 300.0 -> "Poids de d\u00e9part invalide."
                    poidsActuel == null || poidsActuel < 35.0 || poidsActuel > 300.0 -> "Poids actuel invalide."
                    poidsObjectif == null || poidsObjectif < 35.0 || poidsObjectif > 300.0 -> "Poids objectif invalide."
                    // Every value has already passed its range check, so these comparisons see no
                    // null: with départ 90, actuel 80 and objectif 70 all checks pass, objectif 80
                    // fails here, and actuel 95 fails the next rule.
                    poidsObjectif >= poidsActuel -> "L'objectif doit \u00eatre inf\u00e9rieur au poids actuel pour un programme minceur."
                    poidsActuel > poidsDepart -> "Le poids de d\u00e9part (au 1er jour du traitement) doit \u00eatre \u2265 au poids actuel."
                    else -> null
                }
            }
            2 -> when {
                form.datePremiereInjection.isBlank() -> "Indiquez la date de votre premi\u00e8re injection."
                // This compares strings, which matches date order only when the field holds the
                // yyyy-MM-dd form that LocalDate.toString produces; today's date passes.
                form.datePremiereInjection > LocalDate.now().toString() ->
                    "La premi\u00e8re injection ne peut pas \u00eatre dans le futur. Si vous n'avez pas encore commenc\u00e9, choisissez la date pr\u00e9vue avec votre m\u00e9decin."
                else -> null
            }
            else -> null
        }
        // An error keeps the user on the same step, a valid step below 3 advances and clears the
        // old error, and a valid step 3 submits.
        if (error != null) {
            state.update { it.copy(error = error) }
        } else if (current.step < 3) {
            state.update { it.copy(step = it.step + 1, error = null) }
        } else if (!state.value.loading) {
            state.update { it.copy(error = null, loading = true) }
            viewModel.viewModelScope.launch { viewModel.inscrire(onRegistered) }
        }
    }
}

/**
 * Reads step from the snapshot given at construction: step 0 leaves the flow, and any other step
 * goes back.
 */
internal class InscriptionBackAction(
    private val state: InscriptionUiState,
    private val onExit: () -> Unit,
    private val onPrevious: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        (if (state.step == 0) onExit else onPrevious)()
    }
}

/**
 * Runs the dismissal before reporting the captured value, so onSelect runs only after onDismiss
 * returns.
 */
internal class DismissThenSelect(
    private val onDismiss: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val value: String,
) : () -> Unit {

    override fun invoke() {
        onDismiss()
        onSelect(value)
    }
}

internal class SeanceSelectAction<T>(
    private val onSelect: (String) -> Unit,
    private val selection: MutableState<T?>,
    private val seance: Seance,
) : () -> Unit {

    override fun invoke() {
        onSelect(seance.id)
        selection.value = null
    }
}
