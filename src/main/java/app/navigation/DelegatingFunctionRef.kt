package app.navigation

import androidx.lifecycle.viewModelScope
import app.bilan.BilanViewModel
import app.home.HomeViewModel
import app.hermes.HermesViewModel as TreatmentViewModel
import com.zalvevex.deboh.model.LignePrescription
import java.time.LocalDate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Records an intensity for an item, kept within 0..3. */
internal class SetIntensiteRef(private val receiver: BilanViewModel) : (String, Int) -> Unit {

    override fun invoke(p0: String, p1: Int) {
        // Out-of-range values are clamped, e.g. 5 becomes 3 and -1 becomes 0; a new value for the
        // same key replaces the old one.
        receiver.state.update { it.copy(intensites = it.intensites + (p0 to p1.coerceIn(0, 3))) }
    }
}

internal class SetEffetRef(private val receiver: TreatmentViewModel) : (String, Int) -> Unit {

    override fun invoke(p0: String, p1: Int) {
        // The state updates before the save, with the value unclamped.
        val today = LocalDate.now().toString()
        receiver.state.update { it.copy(effets = it.effets + (p0 to p1)) }
        receiver.viewModelScope.launch { receiver.saveEffet(today, p0, p1) }
    }
}

internal class RepondreOrdonnanceRef(private val receiver: HomeViewModel) : (LignePrescription, Boolean) -> Unit {

    override fun invoke(p0: LignePrescription, p1: Boolean) {
        // Sent in the view model scope, so the call does not block the caller.
        receiver.viewModelScope.launch { receiver.envoyerReponse(p0, p1) }
    }
}
