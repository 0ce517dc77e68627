/*
 * Adapts view model operations to plain function types so screens can pass them as callbacks: one
 * clamps and stores a check-in intensity, one updates and saves a side effect, and one sends a
 * prescription answer in a coroutine.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import app.bilan.BilanViewModel
import app.home.HomeViewModel
import app.hermes.HermesViewModel
import com.zalvevex.deboh.model.LignePrescription
import java.time.LocalDate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Records an intensity for an item, kept within 0..3. */
internal class SetIntensiteRef(private val receiver: BilanViewModel) : (String, Int) -> Unit {

    override fun invoke(item: String, level: Int) {
        // Levels outside 0..3 are clamped, so 5 becomes 3 and -1 becomes 0; adding the pair
        // replaces any earlier level for that item.
        receiver.state.update { it.copy(intensites = it.intensites + (item to level.coerceIn(0, 3))) }
    }
}

internal class SetEffetRef(private val receiver: HermesViewModel) : (String, Int) -> Unit {

    override fun invoke(effet: String, level: Int) {
        val today = LocalDate.now().toString()
        // The level is not clamped here; state changes at once, and the save runs later with the
        // date taken before the launch.
        receiver.state.update { it.copy(effets = it.effets + (effet to level)) }
        receiver.viewModelScope.launch { receiver.saveEffet(today, effet, level) }
    }
}

internal class RepondreOrdonnanceRef(private val receiver: HomeViewModel) : (LignePrescription, Boolean) -> Unit {

    override fun invoke(ligne: LignePrescription, confirm: Boolean) {
        receiver.viewModelScope.launch { receiver.envoyerReponse(ligne, confirm) }
    }
}
