package app.hermes

// Recharge le store, puis recalcule l’état.
class LoadInjectionsState(val viewModel: HermesViewModel) {
    suspend operator fun invoke() {
        // Pull finishes before the rebuild, so the state comes from the reloaded data.
        viewModel.store.pull()
        viewModel.state.value = buildState(viewModel)
    }
}
