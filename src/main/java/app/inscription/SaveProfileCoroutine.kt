/*
 * Registers the account from the profile form and, on success, resets the sync store, writes the
 * profile as a JSON object under "hermes-profil" and calls the callback. A failed registration
 * instead records its message, clears loading and sends the form back to step 0, leaving the store
 * untouched.
 */
package app.inscription

import app.auth.FailureResult
import app.auth.RegisterUseCase
import app.auth.AuthSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Creates the account, resets synced data, and saves the profile. */
class SaveProfileCoroutine(
    private val viewModel: ProfileViewModel,
    private val callback: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val auth = viewModel.authRepository
        val store = viewModel.store
        val state = viewModel.state
        // The form is read once, so edits made while registration runs are not saved.
        val form = viewModel.state.value.form
        val email = form.email.trim()
        val prenom = form.prenom.trim()

        val authResult = auth.fetchUserWithRetry(
            RegisterUseCase(auth, email, form.password, prenom)
        )

        // On failure the callback is never called.
        when (authResult) {
            is FailureResult -> { state.update { it.copy(loading = false, error = authResult.message, step = 0) }; return }
            is AuthSuccess -> Unit
        }

        store.reset()
        // Fields that do not parse are stored as 0 or 0.0, so an age of "abc" becomes 0;
        // doseOverride is written as JSON null.
        val profil = JsonObject(
            mapOf(
                "prenom" to JsonPrimitive(prenom),
                "email" to JsonPrimitive(email),
                "sexe" to JsonPrimitive(form.sexe),
                "age" to JsonPrimitive(form.age.toIntOrNull() ?: 0),
                "taille" to JsonPrimitive(ProfileViewModel.parseDecimal(form.taille) ?: 0.0),
                "poidsDepart" to JsonPrimitive(ProfileViewModel.parseDecimal(form.poidsDepart) ?: 0.0),
                "poidsActuel" to JsonPrimitive(ProfileViewModel.parseDecimal(form.poidsActuel) ?: 0.0),
                "objectif" to JsonPrimitive(ProfileViewModel.parseDecimal(form.objectif) ?: 0.0),
                "traitement" to JsonPrimitive(form.traitement),
                "datePremiereInjection" to JsonPrimitive(form.datePremiereInjection),
                "doseOverride" to JsonPrimitive(null as String?),
                "onboarded" to JsonPrimitive(true),
            ),
        )
        store.write("hermes-profil", profil)

        // Only loading changes here; error and step keep their values.
        state.update { it.copy(loading = false) }
        callback()
    }
}
