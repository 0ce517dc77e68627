package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/** View models of its own for a section: fresh each time it opens, cleared when it closes. */
@Composable
internal fun sectionOwner(): ViewModelStoreOwner {
    val owner = remember { object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() } }
    DisposableEffect(owner) { onDispose { owner.viewModelStore.clear() } }
    return owner
}

/**
 * A view model kept while the section comes and goes, and fresh for each session: the key holds
 * the composition's position, which changes with the root's key(sessionCount).
 */
@Composable
internal inline fun <reified VM : ViewModel> sessionViewModel(noinline create: () -> VM): VM =
    viewModel(key = "${VM::class.java.name}:$currentCompositeKeyHash") { create() }
