/*
 * Implements a camera capture result whose every state and mode reads as unknown, and a typeface
 * factory that maps Compose font weights to system sans-serif families. The companion keeps a
 * timeout queue shared through v6.AsyncTimeout.head and its condition. On first use
 * scheduleTimeout creates the head node and a daemon watchdog thread, then inserts nodes ordered
 * by due time. awaitTimeout returns the earliest node once it has expired. Other helpers match a
 * package's signature against certificate candidates and rebuild named components around a factory
 * that carries the name.
 */
package app.platform

import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.CameraCaptureMetaData.AfState
import androidx.camera.core.impl.CameraCaptureMetaData.AeState
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraCaptureMetaData.AeMode
import androidx.camera.core.impl.CameraCaptureMetaData.AfMode
import androidx.camera.core.impl.CameraCaptureMetaData.AwbMode
import androidx.camera.core.impl.CameraCaptureMetaData.FlashState
import W3.Certificate
import W3.SignatureCertificate
import W3.GoogleCertificates
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Typeface
import android.hardware.camera2.CaptureResult
import android.media.CamcorderProfile
import android.util.Log
import com.google.firebase.components.ComponentRegistrar
import java.io.Serializable
import java.util.concurrent.TimeUnit
import androidx.compose.ui.text.font.GenericFontFamily
import com.google.firebase.components.Component
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import okio.Path
import okio.Path.Companion.toPath

/**
 * The capture metadata getters below return UNKNOWN for every state and mode, a timestamp of -1,
 * no capture result and an empty tag bundle, whatever the camera is doing.
 */
class PlatformCompat : CameraCaptureResult, PlatformTypefaces {
    override fun getAfState(): AfState {
        return AfState.UNKNOWN
    }

    override fun getAfMode(): AfMode = AfMode.UNKNOWN

    override fun getFlashState(): FlashState = FlashState.UNKNOWN

    override fun getAeMode(): AeMode = AeMode.UNKNOWN

    override fun getAwbMode(): AwbMode = AwbMode.UNKNOWN

    override fun getTimestamp(): Long {
        return -1
    }

    fun e(id: Int, data: Serializable) {
    }

    fun h() {
    }

    fun f(): Int {
        return 1
    }

    override fun getCaptureResult(): CaptureResult? {
        return null
    }

    override fun createDefault(style: Int, fontWeight: FontWeight): Typeface {
        return createTypeface(null, fontWeight, style)
    }

    override fun createNamed(
        family: GenericFontFamily,
        fontWeight: FontWeight,
        style: Int
    ): Typeface {
        // Picks the system family that fits the weight in steps of one hundred.
        val familyName = when (fontWeight.weight / 100) {
            in 0..1 -> "sans-serif-thin"
            in 2..3 -> "sans-serif-light"
            // Integer division buckets the weight. For example, 500 gives 5 and the medium family,
            // 950 gives 9 and black, and 400 or 650 land on plain sans-serif.
            4 -> "sans-serif"
            5 -> "sans-serif-medium"
            in 6..7 -> "sans-serif"
            in 8..10 -> "sans-serif-black"
            else -> "sans-serif"
        }

        // Only keeps the named typeface if it differs from what the plain defaults give.
        val named = familyName.takeIf { it.isNotEmpty() }?.let { name ->
            val typeface = createTypeface(name, fontWeight, style)
            typeface.takeIf { it != Typeface.create(Typeface.DEFAULT, typefaceStyle(style, fontWeight)) }
                ?.takeIf { it != createTypeface(null, fontWeight, style) }
        }

        // When the named candidate was discarded, the explicit "sans-serif" family is used with
        // the same weight and style.
        return named ?: createTypeface("sans-serif", fontWeight, style)
    }

    override fun getAwbState(): AwbState = AwbState.UNKNOWN

    override fun getTagBundle(): TagBundle  = TagBundle.emptyBundle()

    fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile? {
        return CamcorderProfile.get(cameraId,quality)
    }

    fun hasCamcorderProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId,quality)
    }

    override fun getAeState(): AeState {
        return AeState.UNKNOWN
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException when the package manager has no such package, and the
        // signatures array it returns may be null.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    fun accepts(sequence: CharSequence): Boolean {
        return false
    }

    // Rebuilds every named component around a wrapping factory that carries its name.
    fun wrapComponents(registrar: ComponentRegistrar): List<Component<*>> {
        val list = ArrayList<Component<*>>()
        // The unchecked cast lets withFactory take the typed factory, and the returned list keeps
        // the registrar's order.
        for (component in registrar.components as List<Component<Any?>>) {
            var current = component
            val name = current.name
            if (name != null) {
                // Components whose name is null are added unchanged.
                val factory = TracedComponentFactory(name, current)
                current = current.withFactory(factory)
            }
            list.add(current)
        }
        return list
    }

    companion object {
        @JvmField
        var primaryInstance: PlatformCompat? = null

        @JvmField
        var secondaryInstance: PlatformCompat? = null

        /** Inserts [node] into the watchdog queue, which is kept sorted by time left. */
        @JvmStatic
        fun scheduleTimeout(node: v6.AsyncTimeout, timeoutNanos: Long, hasDeadline: Boolean) {
            // The first call creates the head node and starts the watchdog as a daemon thread, so
            // that thread does not keep the process alive.
            if (v6.AsyncTimeout.head == null) {
                v6.AsyncTimeout.head = v6.AsyncTimeout()
                val thread: Thread = v6.Watchdog("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }
            val now = System.nanoTime()
            // With both a timeout and a deadline, the earlier one wins. For example, now 1000,
            // timeout 500 and deadline 1300 give min(500, 300) + 1000 = 1300. If neither is set,
            // the code throws AssertionError.
            if (timeoutNanos != 0L && hasDeadline) {
                node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + now
            } else {
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.timeoutAt = node.deadlineNanoTime()
            }
            // The walk compares times relative to now, as differences of nanoTime values. For
            // example, with queued nodes due in 100 and 400 and a remaining time of 300, the node
            // goes between them.
            val remaining = node.timeoutAt - now
            var prev: v6.AsyncTimeout = v6.AsyncTimeout.head!!
            var next: v6.AsyncTimeout?
            while (true) {
                next = prev.next
                if (next == null || remaining < next.timeoutAt - now) {
                    break
                }
                prev = next
            }
            node.next = next
            prev.next = node
            // Only a new first node changes how long the watchdog must wait, so the watchdog is
            // signalled only in that case.
            if (prev === v6.AsyncTimeout.head) {
                v6.AsyncTimeout.condition.signal()
            }
        }

        @JvmStatic
        fun keepPath(path: Path): Boolean {
            val root = "/".toPath()
            // Keeps every path except names ending in .class, compared ignoring case, so a name
            // like A.CLASS is dropped.
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        /** Takes the first expired node off the queue, or waits and returns null. */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): v6.AsyncTimeout? {
            val head = v6.AsyncTimeout.head!!
            val node = head.next
            if (node == null) {
                // With an empty queue the caller waits up to the idle timeout, and a node
                // scheduled at the front in the meantime signals the condition.
                val start = System.nanoTime()
                v6.AsyncTimeout.condition.await(v6.AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                // Returns the head itself only when the queue is still empty after the idle
                // timeout; otherwise null, so the caller checks again.
                return if (v6.AsyncTimeout.head!!.next == null && System.nanoTime() - start >= v6.AsyncTimeout.IDLE_TIMEOUT_NANOS) v6.AsyncTimeout.head else null
            }
            val now = System.nanoTime()
            val waitNanos = node.timeoutAt - now
            // If the first node is not yet due, the caller waits until its time, then returns null
            // so the queue is read again, because an earlier node may have been inserted
            // meanwhile.
            if (waitNanos > 0L) {
                v6.AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // An expired node is unlinked from the front and has its next cleared, then it is
            // returned with state 2.
            v6.AsyncTimeout.head!!.next = node.next
            node.next = null
            node.state = 2
            return node
        }

        @JvmStatic
        fun createTypeface(name: String?, fontWeight: FontWeight, style: Int): Typeface {
            // Normal style, normal weight and no name return Typeface.DEFAULT at once, and an
            // empty name is treated the same as null.
            if (style == FontStyle.Normal.value && fontWeight == FontWeight.Normal && (name == null || name.length == 0)) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = typefaceStyle(style, fontWeight)
            return if (name != null && name.length != 0) {
                Typeface.create(name, typefaceStyle)
            } else {
                Typeface.defaultFromStyle(typefaceStyle)
            }
        }

        /** Returns the candidate that matches the package's single signature, if any. */
        @JvmStatic
        fun findSignature(info: PackageInfo, vararg candidates: Certificate): Certificate? {
            val signatures = info.signatures
            if (signatures != null) {
                // Any signature count other than one, including zero, returns null, so packages
                // with several signers never match.
                if (signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }
                // The single signature is compared with each candidate through equals, and the
                // first equal candidate in argument order is returned.
                val actual = SignatureCertificate(info.signatures!![0].toByteArray())
                for (i in candidates.indices) {
                    if (candidates[i].equals(actual)) {
                        return candidates[i]
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun isSignedByGoogle(info: PackageInfo?): Boolean {
            // Store and Play services packages only match the first key unless they are system apps.
            var matchAny = true
            if (info != null &&
                ("com.android.vending" == info.packageName || "com.google.android.gms" == info.packageName)
            ) {
                val applicationInfo = info.applicationInfo
                // For those two packages, matchAny stays true only when applicationInfo exists and
                // has either bit of 0x81 set in its flags.
                matchAny = applicationInfo != null && (applicationInfo.flags and 0x81) != 0
            }
            // A null info or null signatures gives false. Otherwise the package passes when
            // findSignature returns any certificate.
            return info != null && info.signatures != null &&
                (if (matchAny) findSignature(info, *GoogleCertificates.all) else findSignature(info, GoogleCertificates.all[0])) != null
        }
    }
}
