package app.sport

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Marks a session done for this week, or not done if it already was (the session card's check). */
class SessionToggleTask(
    private val viewModel: SessionViewModel,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.saveDone { done -> if (id in done) done - id else done + id }
    }
}
