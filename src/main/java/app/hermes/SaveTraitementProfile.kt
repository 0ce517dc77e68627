/*
 * Stores the chosen treatment in the profile object and then rebuilds the screen state. The extra
 * constructor and the scope overload let the object be launched as a coroutine body, and both end
 * in the same no-argument invoke.
 */
package app.hermes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Enregistre le traitement dans le profil, puis recalcule l’état.
class SaveTraitementProfile(
    val viewModel: HermesViewModel,
    val traitement: String,
) : suspend (CoroutineScope) -> Unit {
    /** The form the bridge launches: (view model, traitement, continuation). */
    constructor(viewModel: HermesViewModel, traitement: String, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
        this(viewModel, traitement)

    /**
     * The scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // A missing or non-object profile starts empty; otherwise its other keys are kept and only
        // traitement is replaced.
        val profil = viewModel.store.data.value["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
        viewModel.store.write("hermes-profil", JsonObject(profil + ("traitement" to JsonPrimitive(traitement))))
        // The state is rebuilt only after the write has returned.
        viewModel.state.value = buildState(viewModel)
    }
}
