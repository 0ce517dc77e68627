/*
 * Asks the coach to generate a sport programme, waiting up to 320 seconds. If a programme array
 * comes back, it is stored and the state is reloaded; otherwise an error message is recorded. All
 * three handled outcomes set the generation flag back to false.
 */
package app.sport

import app.auth.ErrorResult
import app.auth.OkResult
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray

// Coach work: generating a sport programme.
class StartSportProgrammeJob(private val viewModel: SessionViewModel) {
    /**
     * Asks the coach to generate a workout programme. The result is
     * mirrored into the local store.
     */
    suspend operator fun invoke() {
        when (val result = viewModel.coach.pollJob(
            "api/hermes/sport/start", "{}",
            timeoutMs = 320_000
        )) {
            is OkResult -> {
                // A missing or non-array "programme" field is treated as an error, and nothing is
                // written to the store.
                val programme = (result.result["programme"] as? JsonArray) ?: run {
                    viewModel.state.update {
                        it.copy(
                            generation = false, erreur = "Réponse inattendue du coach."
                        )
                    }
                    return
                }
                // This uses the same key as ClearSportProgrammeJob, and it keeps that job's order
                // of writing to the store first and then calling reloadProgramme.
                viewModel.syncStore.write("hermes-sport-programme", programme)
                viewModel.state.value = viewModel.reloadProgramme(viewModel.state.value.copy(generation = false))
            }

            is ErrorResult -> viewModel.state.update {
                it.copy(generation = false, erreur = result.message)
            }
        }
    }
}
