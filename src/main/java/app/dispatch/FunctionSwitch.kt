/*
 * Implements many unrelated single-argument lambdas as one Function1, with caseId picking the
 * branch that invoke runs. Callers construct it with a case number and pass it wherever a function
 * is expected, such as ContextKey's extractor. Most branches cast arg to the type they expect, so
 * an argument of the wrong type throws ClassCastException. Branches return a computed value, a
 * modified copy, or Unit after configuring a builder or drawing; an unknown caseId returns arg
 * unchanged.
 */
package app.dispatch

import com.zalvevex.deboh.data.JourMenu
import com.zalvevex.deboh.data.Seance
import com.zalvevex.deboh.network.NotificationHermes
import com.zalvevex.deboh.photos.PhotoProgression
import app.inscription.InscriptionForm
import app.profile.ProfilForm
import app.auth.JsonProvider
import app.ui.theme.AppColors.divider as DividerColor
import app.ui.theme.AppColors.border as DashedBorderColor
import analyse.DescriptorSupplier
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.JsonBuilder
import app.profile.ProfilUiState
import okhttp3.Cookie
import okhttp3.internal.toCanonicalHost
import storage.CookieStore
import kotlin.coroutines.CoroutineContext

// Groups several single-argument functions in one class; caseId selects which one runs.
class FunctionSwitch(val caseId: Int) : Function1<Any?, Any?> {
    /**
     * Constructing with a CookieStore selects case 5, the cookie line parser; the store itself is
     * not kept.
     */
    constructor(owner: CookieStore) : this(5)

    override fun invoke(arg: Any?): Any? {
        when(caseId) {
            0 -> {
                val element = arg as CoroutineContext.Element?
                return element as? CoroutineDispatcher
            }

            1 -> {
                // Keeps only entries whose value is a primitive that parses as a Long, so
                // {"a":1,"b":"x"} gives {a=1}; a non-object input, or a nested object or array
                // value, throws.
                val json = arg as JsonElement
                return json.jsonObject.mapNotNull { (k, v) ->
                    v.jsonPrimitive.longOrNull?.let { k to it }
                }.toMap()
            }

            2 -> {
                // Same behaviour as case 1.
                val json = arg as JsonElement
                return json.jsonObject.mapNotNull { (k, v) ->
                    v.jsonPrimitive.longOrNull?.let { k to it }
                }.toMap()
            }

            3 -> {
                // Configures a Json builder to tolerate unknown keys and lenient input.
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                return Unit
            }

            4 -> {
                val text = arg as String
                // True when the text has at least one non-whitespace character.
                return text.isNotBlank()
            }

            5 -> {
                // Parses one tab-separated cookie line; a malformed line gives null.
                val line = arg as String
                val parts = line.split("\t")
                // Any line without exactly seven tab-separated fields is rejected, so a six-field
                // line returns null without further parsing.
                if (parts.size == 7) {
                    // Every validation error, including a non-numeric expiry from toLong, is
                    // swallowed by the catch below and becomes null.
                    try {
                        val name = parts[0]
                        if (name.trim() != name) {
                            throw IllegalArgumentException("name is not trimmed")
                        }
                        val value = parts[1]
                        if (value.trim() != value) {
                            throw IllegalArgumentException("value is not trimmed")
                        }
                        val rawDomain = parts[2]
                        // The domain must canonicalize to a host; otherwise the line is rejected.
                        val domain = rawDomain.toCanonicalHost() ?: throw IllegalArgumentException("unexpected domain: $rawDomain")
                        val path = parts[3]
                        if (!path.startsWith("/")) {
                            throw IllegalArgumentException("path must start with '/'")
                        }
                        var expiresAt = parts[4].toLong()
                        // A zero or negative expiry becomes Long.MIN_VALUE, so 0 and -5 both map
                        // to the earliest possible instant.
                        if (expiresAt <= 0L) {
                            expiresAt = Long.MIN_VALUE
                        }
                        // Clamp to the latest supported expiry date.
                        if (expiresAt > 253402300799999L) {
                            expiresAt = 253402300799999L
                        }
                        // toBoolean is true only for "true" in any letter case, so any other text
                        // means false rather than an error.
                        val secure = parts[5].toBoolean()
                        val httpOnly = parts[6].toBoolean()
                        // secure and httpOnly are applied only when their flags are set.
                        return Cookie.Builder().name(name).value(value).expiresAt(expiresAt).domain(domain).path(path).apply { if (secure) secure() }.apply { if (httpOnly) httpOnly() }.build()
                    } catch (e: Exception) {
                    }
                }
                return null
            }

            6 -> {
                val builder = arg as JsonBuilder
                // Like case 3, but encodes default values instead of accepting lenient input.
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                return Unit
            }

            7 -> {
                arg as Boolean
                return Unit
            }

            8 -> {
                with(arg as DrawScope) {
                    // Draws a rounded outline 2dp wide, dashed 12px on and 10px off, with 16dp
                    // corners, around the whole draw area.
                    val stroke = Stroke(width = 2.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 10f)))
                    val corner = 16.dp.toPx()
                    drawRoundRect(color = DashedBorderColor, cornerRadius = CornerRadius(corner, corner), style = stroke)
                }
                return Unit
            }

            9 -> {
                val form = arg as InscriptionForm
                // Returns a copy of the form with sexe set to "h"; case 10 sets "f" instead.
                return form.copy(sexe = "h")
            }

            10 -> {
                val form = arg as InscriptionForm
                return form.copy(sexe = "f")
            }

            11 -> {
                arg as ClassSerialDescriptorBuilder
                return Unit
            }

            12 -> {
                val config = arg as KeyframesSpec.KeyframesSpecConfig<Float>
                // Animates a float from 0.3 up to 1.0 at 500 ms and back to 0.3 at 1000 ms, one
                // full cycle per second.
                config.durationMillis = 1000
                with(config) {
                    0.3f at 0
                    1.0f at 500
                    0.3f at 1000
                }
                return Unit
            }

            13 -> {
                val builder = arg as ClassSerialDescriptorBuilder
                // Registers five elements in this fixed order, each built from a
                // DescriptorSupplier numbered 1 to 5.
                builder.element("JsonPrimitive", f6.DeferredDescriptor(DescriptorSupplier(1)))
                builder.element("JsonNull", f6.DeferredDescriptor(DescriptorSupplier(2)))
                builder.element("JsonLiteral", f6.DeferredDescriptor(DescriptorSupplier(3)))
                builder.element("JsonObject", f6.DeferredDescriptor(DescriptorSupplier(4)))
                builder.element("JsonArray", f6.DeferredDescriptor(DescriptorSupplier(5)))
                return Unit
            }

            14 -> {
                val info = arg as Map.Entry<*, *>
                val key = info.key as String
                val value = info.value as JsonElement
                // Builds one object entry as the key written by printQuoted, a colon, then the
                // value's string form.
                return StringBuilder().apply {
                    g6.StringOps.printQuoted(this, key)
                    append(':')
                    append(value)
                }.toString()
            }

            15 -> {
                with(arg as DrawScope) {
                    // Draws a dashed line across the vertical middle with a stroke as thick as the
                    // area, so it fills the full height; dashes are 6px on and 4px off.
                    drawLine(
                        color = DividerColor,
                        start = Offset(0f, size.height / 2),
                        end = Offset(size.width, size.height / 2),
                        strokeWidth = size.height,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 4f))
                    )
                }
                return Unit
            }

            16 -> {
                val json = arg as JsonElement
                // JsonNull and an empty decoded list both give null, so callers see null rather
                // than an empty list; case 22 does the same for Seance.
                if (json is JsonNull) return null
                return JsonProvider.json.decodeFromJsonElement(ListSerializer(JourMenu.serializer()), json).takeIf { it.isNotEmpty() }
            }

            17 -> {
                // Cases 17 and 18 map an item to its id.
                val notification = arg as NotificationHermes
                return notification.id
            }

            18 -> {
                val photo = arg as PhotoProgression
                return photo.id
            }

            19 -> {
                val form = arg as ProfilForm
                // Profile form counterpart of cases 9 and 10: case 19 sets sexe to "f" and case 20
                // sets it to "h".
                return form.copy(sexe = "f")
            }

            20 -> {
                val form = arg as ProfilForm
                return form.copy(sexe = "h")
            }

            21 -> {
                val state = arg as ProfilUiState
                // Clears the password change's message, leaving every other field as it is.
                return state.copy(mdpMessage = null)
            }

            22 -> {
                val json = arg as JsonElement
                if (json is JsonNull) return null
                return JsonProvider.json.decodeFromJsonElement(ListSerializer(Seance.serializer()), json).takeIf { it.isNotEmpty() }
            }

            23 -> {
                return Unit
            }

            else -> return arg
        }
    }
}
