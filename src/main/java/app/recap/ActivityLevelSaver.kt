/*
 * Writes an activity-level factor into the "hermes-profil" object of the view model's store,
 * keeping that object's other keys, then asks the view model to reload the recap. The top-level
 * function of the same name wraps this in a suspend lambda that launch can run.
 */
package app.recap

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.coroutines.Continuation

internal class ActivityLevelSaver(
    private val viewModel: CalorieViewModel,
    private val value: Double,
) {
    suspend operator fun invoke() {
        // A missing entry, or one that is not a JSON object, is replaced by an object holding only
        // niveauActivite.
        val existing = viewModel.store.data.value["hermes-profil"] as? JsonObject ?: JsonObject(emptyMap())
        val next = existing.toMutableMap()
        next["niveauActivite"] = JsonPrimitive(value)
        viewModel.store.write("hermes-profil", JsonObject(next))
        // loadRecap starts its own coroutine, so invoke returns before the recap fetch finishes.
        viewModel.loadRecap()
    }
}

/** The form the activity-level action launches: (view model, factor, continuation), run by launch. */
internal fun ActivityLevelSaver(
    viewModel: CalorieViewModel,
    value: Double,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { ActivityLevelSaver(viewModel, value)() }
