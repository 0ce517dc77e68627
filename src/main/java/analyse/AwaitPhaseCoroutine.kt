/*
 * Only refreshes the view model's store by pulling it.
 */
package analyse

internal suspend fun awaitPhase(viewModel: AnalyseViewModel) { viewModel.store.pull() }
