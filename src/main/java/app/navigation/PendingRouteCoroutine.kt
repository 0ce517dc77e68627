/*
 * Applies a pending route with the same "/bilan" check and section mapping used for notification
 * routes, then reports it consumed.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import app.core.Routes
import app.ui.Destination
import kotlinx.coroutines.CoroutineScope

internal class PendingRouteCoroutine(
    private val pendingRoute: String?,
    private val onConsumed: () -> Unit,
    private val showBilan: MutableState<Boolean>,
    private val destination: MutableState<Destination>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (pendingRoute?.trimEnd('/') == "/bilan") showBilan.value = true
        Routes.routeFor(pendingRoute)?.let { destination.value = it }
        // A null route reports no consumption.
        if (pendingRoute != null) onConsumed()
    }
}
