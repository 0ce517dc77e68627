package e6

import app.serialization.PluginGeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

// kotlinx.serialization's enum serializer and enum descriptor (internal to the library), by the
// names app/navigation/ActionBlock.kt kind 2 uses.

/** An enum's serializer: [a] holds its values in declaration order. */
class u_2(@JvmField val a: Array<out Enum<*>>)

/** A new enum descriptor named [name] for [elementsCount] values. */
fun t_2(name: String, elementsCount: Int): PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor(name, SerialKind.ENUM, elementsCount)
