package app.navigation

import androidx.compose.runtime.MutableState
import app.bilan.BilanUiState
import app.dashboard.DashboardViewModel
import app.hermes.InjectionUi
import app.profile.ProfilUiState
import app.records.RecordEntry
import app.routing.Navigator
import app.selection.Selection
import com.zalvevex.deboh.data.Seance
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames

// Groups several small argument-less actions; [kind] selects the one that runs.
@OptIn(ExperimentalSerializationApi::class)
internal class ActionBlock(val first: Any?, val kind: Int, val second: Any?) : () -> Any? {
    /**
     * Each kind expects fixed types in first and second; a mismatched pair fails with
     * ClassCastException only when the action runs, not when it is built.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // The state is read when the action runs, so a value published after the
            // screen was composed is still used.
            val stepsState = (second as DashboardViewModel).stepsState.value
            (first as Navigator).openSteps(stepsState.steps)
            Unit
        }
        1 -> (first as (String) -> Unit)((second as InjectionUi).id)
        2 -> {
            // Enum descriptor built from the serializer's values, none of them optional.
            val serializer = first as e6.EnumSerializer
            val values = serializer.values
            val descriptor: app.serialization.PluginGeneratedSerialDescriptor = e6.enumDescriptor(second as String, values.size)
            for (value in values) {
                descriptor.addElement(value.name, false)
            }
            descriptor
        }
        3 -> {
            // Maps every alternative name of an element (lowercased for case-insensitive
            // enums) to the element's index.
            val result = LinkedHashMap<String, Int>()
            val json = second as Json
            val descriptor = first as SerialDescriptor
            // Lowercasing applies only when this json flag is set and the descriptor is an enum;
            // otherwise names are kept exactly as declared.
            val isEnum = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
            g6.JsonNamesMap.namingStrategy(json, descriptor)
            for (i in 0 until descriptor.elementsCount) {
                descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()?.names?.forEach { name ->
                    val realName = if (isEnum) name.lowercase() else name
                    g6.JsonNamesMap.addName(result, descriptor, realName, i)
                }
                // For non-enums only the alternative names are registered; an element's own name
                // is added, lowercased, just for case-insensitive enums.
                val realName = if (isEnum) descriptor.getElementName(i).lowercase() else null
                if (realName != null) {
                    g6.JsonNamesMap.addName(result, descriptor, realName, i)
                }
            }
            // Order of insertion is kept; with no alternative names at all, emptyMap() is returned
            // instead of the builder map.
            result.ifEmpty { emptyMap() }
        }
        4 -> (first as (String) -> Unit)((second as BilanUiState).dateInjectionDuJour)
        5 -> {
            // Ignored while a deletion is already running.
            if (!(first as ProfilUiState).deleting) (second as () -> Any?)()
            Unit
        }
        6 -> (first as (Selection) -> Unit)(second as Selection)
        7 -> (first as (RecordEntry) -> Unit)(second as RecordEntry)
        8 -> (first as (String) -> Unit)((second as Seance).id)
        else -> {
            (second as MutableState<Seance?>).value = first as Seance
            Unit
        }
    }
}
