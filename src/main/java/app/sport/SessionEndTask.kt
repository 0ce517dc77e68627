package app.sport

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A session run to its end: it counts as done this week. */
class SessionEndTask(
    private val viewModel: SessionViewModel,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.saveDone { done -> if (id in done) done else done + id }
    }
}
