package app.main

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * View models of its own for a section: fresh each time it opens, cleared when it closes. Like an
 * activity's, they outlive the activity's recreation (a language change): the stores stay in the
 * activity's [SectionStores] under the section's place in the composition.
 */
@Composable
internal fun sectionOwner(): ViewModelStoreOwner {
    val stores = viewModel<SectionStores>()
    val key = currentCompositeKeyHash
    val activity = LocalContext.current as? Activity
    val owner = remember { stores.owners.getOrPut(key) { object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() } } }
    DisposableEffect(owner) {
        onDispose { if (activity?.isChangingConfigurations != true) stores.owners.remove(key)?.viewModelStore?.clear() }
    }
    return owner
}

/** The sections' view model stores, kept with the activity's view models. */
internal class SectionStores : ViewModel() {
    val owners = HashMap<Int, ViewModelStoreOwner>()

    override fun onCleared() = owners.values.forEach { it.viewModelStore.clear() }
}

/**
 * A view model kept while the section comes and goes, and fresh for each session: the key holds
 * the composition's position, which changes with the root's key(sessionCount).
 */
@Composable
internal inline fun <reified VM : ViewModel> sessionViewModel(noinline create: () -> VM): VM =
    viewModel(key = "${VM::class.java.name}:$currentCompositeKeyHash") { create() }
