/*
 * Clears the stored sport programme by writing JsonNull under its key, then reloads the programme
 * state.
 */
package app.sport

import kotlinx.serialization.json.JsonNull

class ClearSportProgrammeJob(private val viewModel: SessionViewModel) {
    suspend operator fun invoke() {
        viewModel.syncStore.write("hermes-sport-programme", JsonNull)
        viewModel.state.value = viewModel.reloadProgramme(viewModel.state.value)
    }
}
