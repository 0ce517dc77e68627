/*
 * Builds the injections screen state from the sync store's current snapshot. charger reads the
 * profile, the done-injection dates and today's side-effect levels, picks a protocol, and derives
 * step statuses, a four-injection plan and the current injection site. The state flow starts as a
 * loading placeholder, and init replaces it with charger's result. buildState calls charger again
 * to rebuild the state on demand.
 */
package app.hermes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coach.InjectionProtocol
import app.coach.InjectionScheduler
import app.coach.ProtocolCatalog
import app.sync.SyncStore
import com.zalvevex.deboh.model.ProfilDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

class HermesViewModel(val store: SyncStore) : ViewModel() {

    /**
     * The placeholder keeps the screen in a loading state until init assigns the first result of
     * charger.
     */
    private val _state = MutableStateFlow(
        InjectionsUiState(
            loading = true,
            traitement = "wegovy",
            protoNom = "",
            molecule = "",
            frequence = "",
            semaine = 1,
            date1Label = "—",
            jourHebdo = "—",
            paliers = emptyList(),
            plan = emptyList(),
            sites = emptyList(),
            site = "",
            effets = emptyMap(),
        )
    )
    val state: MutableStateFlow<InjectionsUiState> = _state

    init {
        viewModelScope.launch { _state.value = charger() }
    }

    fun charger(): InjectionsUiState {
        // A missing or undecodable profile falls back to a default ProfilDto, so every later step
        // runs on defaults instead of failing.
        val profil: ProfilDto = store.data.value["hermes-profil"]?.let {
            try {
                SyncStore.json.decodeFromJsonElement(ProfilDto.serializer(), it)
            } catch (_: Exception) {
                null
            }
        } ?: ProfilDto()
        val traitement = profil.treatment ?: "wegovy"
        // An unknown treatment key falls back to the wegovy protocol, and getValue throws if that
        // key is absent as well.
        val proto: InjectionProtocol =
            ProtocolCatalog.protocolsByKey[traitement]
                ?: ProtocolCatalog.protocolsByKey.getValue("wegovy")

        var firstDate: LocalDate? = null
        // A null or unparseable first date leaves firstDate null, which shows as "—".
        try { firstDate = LocalDate.parse(profil.firstInjectionDate) } catch (_: Exception) {}
        val semaine = InjectionScheduler.currentWeekNumber(profil.firstInjectionDate)
        // Prescription dates are compared with this ISO string, and yyyy-MM-dd strings sort in
        // date order.
        val auj = LocalDate.now().toString()

        // Only string entries count as done dates, and any other JSON element is dropped.
        val faites: List<String> =
            (store.data.value["hermes-injections-faites"] as? JsonArray)
                ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.contentOrNull }
                ?: emptyList()
        // Only today's entry is read, and levels that are not integers are skipped.
        val effets: Map<String, Int> =
            (store.data.value["hermes-effets"] as? JsonObject)?.get(auj)?.jsonObject
                ?.mapNotNull { (cle, valeur) -> valeur.jsonPrimitive.intOrNull?.let { cle to it } }
                ?.toMap()
                ?: emptyMap()

        // Only confirmed prescriptions count, sorted oldest first, so last() is the latest date
        // and first() the earliest.
        val presc = profil.prescription.filter { it.confirmed }.sortedBy { it.date }
        val vide = presc.isEmpty()
        val treat = InjectionScheduler.currentTreatment(profil)

        val paliers = proto.steps.map { step ->
            val lignes = presc.filter { it.dose == step.dose }
            // Without confirmed prescriptions, the status follows the protocol week
            val statut = when {
                // For a step covering weeks 5..8, week 9 gives "fait" and week 3 gives "avenir".
                vide -> if (semaine in step.start..step.end) "actuel"
                        else if (semaine > step.end) "fait" else "avenir"
                // Once any prescription is confirmed, a protocol step whose dose was never
                // prescribed is marked off-plan.
                lignes.isEmpty() -> "hors-plan"
                step.dose == treat -> "actuel"
                lignes.any { it.date > auj } -> "avenir"
                else -> "fait"
            }
            // The short dose is the first space-separated token, so "0.25 mg" becomes "0.25". For
            // the current dose, the plan date is its latest prescription. For any other dose, it
            // is the next future one, or else the earliest.
            PalierUi(
                dose = step.dose,
                doseCourte = step.dose.split(" ")[0],
                semaines = ProtocolCatalog.formatStepLabel(step),
                statut = statut,
                datePlan = if (vide || lignes.isEmpty()) null
                           else if (step.dose == treat) lignes.last().date
                           else lignes.firstOrNull { it.date > auj }?.date ?: lignes.first().date,
            )
        }

        val plan = try {
            // siteIndexOffset is the number of done injections, so the planned sites continue the
            // rotation. Any exception leaves the plan empty.
            InjectionScheduler.planInjections(profil, count = 4, siteIndexOffset = faites.size).map {
                InjectionUi(
                    dateISO = it.date.toString(), label = it.label, dose = it.dose,
                    site = it.site, monteeDeDose = it.monteeDeDose,
                    faite = it.date.toString() in faites,
                )
            }
        } catch (_: Exception) { emptyList() }

        // The site advances one step per done injection, so 5 done injections over 4 sites gives
        // index 1.
        val siteActuel = ProtocolCatalog.injectionSites[
            faites.size % ProtocolCatalog.injectionSites.size
        ]

        return InjectionsUiState(
            loading = false,
            traitement = traitement,
            protoNom = proto.name,
            molecule = proto.molecule,
            frequence = "1 injection / semaine",
            semaine = semaine,
            date1Label = firstDate?.format(DATE_LONG) ?: "—",
            jourHebdo = if (firstDate == null && profil.injectionDay == null) "—"
                        else InjectionScheduler.injectionWeekday(profil, firstDate).getDisplayName(TextStyle.FULL, FR),
            paliers = paliers,
            plan = plan,
            sites = ProtocolCatalog.injectionSites.map {
                // The last flag marks the site picked above as the current one.
                SiteUi(it.id, it.label, it.x, it.y, it.id == siteActuel.id)
            },
            site = siteActuel.label,
            effets = effets,
        )
    }

    /** Today's level of a side effect, kept in hermes-effets[date]. */
    suspend fun saveEffet(date: String, effet: String, niveau: Int) = SaveEffectsCoroutine(this, date, effet, niveau)()

    /**
     * These French locale formatters are shared by all instances.
     */
    private companion object {
        val FR: Locale = Locale.FRENCH
        val DATE_LONG: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", FR)
        val JOUR: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE", FR)
    }
}

/** The injections screen's state rebuilt from the store. */
fun buildState(vm: HermesViewModel): InjectionsUiState = vm.charger()
