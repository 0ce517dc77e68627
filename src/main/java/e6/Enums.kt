package e6

import app.serialization.PluginGeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

// kotlinx.serialization's enum serializer and enum descriptor (internal to the library), as
// app/navigation/ActionBlock.kt kind 2 uses them.

/** An enum's serializer: [values] holds its values in declaration order. */
class EnumSerializer(@JvmField val values: Array<out Enum<*>>)

/** A new enum descriptor named [name] for [elementsCount] values. */
fun enumDescriptor(name: String, elementsCount: Int): PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor(name, SerialKind.ENUM, elementsCount)
