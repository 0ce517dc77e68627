package g6

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.JsonPrimitive

// Pieces of kotlinx.serialization's JSON internals that app/navigation/ActionBlock.kt and
// app/dispatch/FunctionSwitch.kt use.

/** The alternative-names map helpers. */
object JsonNamesMap {
    /** The naming strategy [json] applies to [descriptor]'s elements: classes only. */
    @OptIn(ExperimentalSerializationApi::class)
    fun namingStrategy(json: Json, descriptor: SerialDescriptor): JsonNamingStrategy? =
        if (descriptor.kind == StructureKind.CLASS) json.configuration.namingStrategy else null

    /** Maps [name] to [index]; a name already given to another element is refused. */
    fun addName(map: MutableMap<String, Int>, descriptor: SerialDescriptor, name: String, index: Int) {
        if (name in map) {
            throw SerializationException(
                "The suggested name '$name' for property ${descriptor.getElementName(index)} is already one of the names " +
                    "for property ${descriptor.getElementName(map.getValue(name))} in $descriptor",
            )
        }
        map[name] = index
    }
}

/** String output. */
object StringOps {
    /** Appends [value] as a quoted, escaped JSON string. */
    fun printQuoted(builder: StringBuilder, value: String) {
        builder.append(JsonPrimitive(value).toString())
    }
}
