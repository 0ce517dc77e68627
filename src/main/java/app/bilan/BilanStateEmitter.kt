package app.bilan

import kotlinx.coroutines.flow.update

/** Recharge le stockage puis publie l'état reconstruit. */
internal class BilanStateEmitter(private val owner: BilanViewModel) {
    suspend fun emit() {
        // Pull first so the rebuild reads the reloaded store, not stale data.
        owner.store.pull()
        owner.state.update { owner.rebuild(it) }
    }
}
