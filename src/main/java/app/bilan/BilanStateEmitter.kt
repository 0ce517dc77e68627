package app.bilan

/** Recharge le stockage puis publie l'état reconstruit. */
internal class BilanStateEmitter(private val owner: BilanViewModel) {
    suspend fun emit() {
        // Pull first so buildUiState reads the reloaded store, not stale data.
        owner.store.pull()
        owner.state.value = BilanViewModel.buildUiState(owner)
    }
}
