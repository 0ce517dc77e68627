/*
 * Adds an injection's id to the stored list of done injections or removes it, writes the whole
 * list back, and then rebuilds the screen state. As with the profile save, the continuation
 * constructor and the scope overload both lead to the no-argument invoke.
 */
package app.hermes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

// Bascule l’auto-déclaration « faite » d’une injection : la retire si elle est présente, l’ajoute sinon.
class ToggleDoneInjection(
    val viewModel: HermesViewModel,
    val injectionId: String,
) : suspend (CoroutineScope) -> Unit {
    /** The form the bridge launches: (view model, injectionId, continuation). */
    constructor(viewModel: HermesViewModel, injectionId: String, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
        this(viewModel, injectionId)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // A missing key or a non-array value counts as an empty list, so the first toggle adds the
        // id.
        val doneIds = viewModel.store.data.value["hermes-injections-faites"] as? JsonArray ?: JsonArray(emptyList())
        // Entries are compared by their string content, and a null entry never matches. An element
        // that is not a primitive makes jsonPrimitive throw. For example, ["a","b"] toggled with
        // "b" gives ["a"], and with "c" gives ["a","b","c"].
        val next = if (doneIds.any { it.jsonPrimitive.contentOrNull == injectionId })
            // Every copy of the id is removed, so duplicates are all cleared by one toggle.
            doneIds.filterNot { it.jsonPrimitive.contentOrNull == injectionId }
        else
            doneIds + JsonPrimitive(injectionId)
        viewModel.store.write("hermes-injections-faites", JsonArray(next))
        // The state is rebuilt only after the new list has been written.
        viewModel.state.value = buildState(viewModel)
    }
}
