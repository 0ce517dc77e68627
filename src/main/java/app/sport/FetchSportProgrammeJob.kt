/*
 * Calls the sync store's pull, then recomputes state with reloadProgramme.
 */
package app.sport

class FetchSportProgrammeJob(private val viewModel: SessionViewModel) {
    suspend operator fun invoke() {
        viewModel.syncStore.pull()
        viewModel.state.value = viewModel.reloadProgramme(viewModel.state.value)
    }
}
