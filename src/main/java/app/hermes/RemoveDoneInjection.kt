package app.hermes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

// Bascule l’auto-déclaration « faite » d’une injection : la retire si elle est présente, l’ajoute sinon.
class RemoveDoneInjection(
    val repository: HermesViewModel,
    val injectionId: String,
) : suspend (CoroutineScope) -> Unit {
    /** The form the bridge launches: (view model, injectionId, continuation). */
    constructor(repository: HermesViewModel, injectionId: String, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
        this(repository, injectionId)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val arr = repository.store.data.value["hermes-injections-faites"] as? JsonArray ?: JsonArray(emptyList())
        // Every matching entry is removed, duplicates included; otherwise the id is appended once.
        // A non-primitive entry makes jsonPrimitive throw.
        val next = if (arr.any { it.jsonPrimitive.contentOrNull == injectionId })
            arr.filterNot { it.jsonPrimitive.contentOrNull == injectionId }
        else
            arr + JsonPrimitive(injectionId)
        repository.store.write("hermes-injections-faites", JsonArray(next))
        // Rebuilt after the write so the plan shows the new status.
        repository.state.value = buildState(repository)
    }
}
