package app.hermes

// Recharge le store, puis recalcule l’état.
class LoadInjectionsState(val repository: HermesViewModel) {
    suspend operator fun invoke() {
        // Pull finishes before the rebuild, so the state comes from the reloaded data.
        repository.store.pull()
        repository.state.value = buildState(repository)
    }
}
