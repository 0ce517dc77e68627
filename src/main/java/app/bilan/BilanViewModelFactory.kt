/*
 * Builds the bilan screen's ViewModel for a shared SyncStore: variant 0 yields BilanViewModel, any
 * other value HermesViewModel, whatever modelClass asks for.
 */
package app.bilan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.hermes.HermesViewModel
import app.sync.SyncStore

class BilanViewModelFactory(
    private val store: SyncStore,
    private val variant: Int
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (variant) {
        0 -> BilanViewModel(store)
        else -> HermesViewModel(store)
    } as T
}
