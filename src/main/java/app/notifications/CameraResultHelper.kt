/*
 * Groups unrelated callbacks and factories in one class whose behaviour depends on `mode` and on
 * the untyped `delegate` chosen by the constructor that built it. Each constructor fixes `mode`
 * and stores a matching delegate. Each method then casts `delegate` to the type it needs, so a
 * method used on an instance whose delegate has another type throws ClassCastException. `add` and
 * `takeMax` share the ArrayList made for mode 15 as a binary max-heap, `correctJpegPacket` reads
 * the holder made for mode 27, and `encodeYuvToJpeg` uses no instance state.
 */
package app.notifications

import A.CameraInternal
import A.CameraStateListener
import app.auth.ApiClient
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.Handler
import android.util.Size
import android.util.SparseArray
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.core.ImageProxy
import androidx.camera.core.Logger
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.utils.Exif
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.utils.ImageUtil
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.WorkDatabase
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.Buffer
import java.util.Arrays
import java.util.Objects
import java.util.Optional
import java.util.concurrent.CancellationException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import l.MenuCallback
import okhttp3.ResponseBody
import r.CaptureSession
import r.SessionStates
import y.ImageCaptureException

/** Regroupe plusieurs rappels et fabriques ; le comportement dépend de [mode]. */
class CameraResultHelper :
    ViewModelProvider.Factory,
    MenuCallback,
    FutureCallback<Void?>,
    CameraStateListener,
    x6.Converter<ResponseBody, Optional<Any?>> {
    /**
     * Set once per instance; it picks the branch in the constructors and in onMenuModeChange,
     * onSuccess and onFailure.
     */
    val mode: Int
    /**
     * Holds whatever the constructor stored for this mode; it stays null when the (mode, flag)
     * constructor is used.
     */
    var delegate: Any? = null

    constructor(mode: Int, delegate: Any?) {
        this.mode = mode
        this.delegate = delegate
    }

    /**
     * The flag is ignored and delegate keeps its null initializer.
     */
    constructor(mode: Int, flag: Boolean) {
        this.mode = mode
    }

    constructor(mode: Int) {
        this.mode = mode
        // Modes not listed here get an empty LinkedHashSet.
        when (mode) {
            10 -> delegate = Any()
            // API 28 and higher get one helper, older releases get the other.
            14 -> delegate = if (Build.VERSION.SDK_INT >= 28) F4.PlatformHelperApi28(19) else W3.PlatformHelperBase()
            15 -> {
                // Starts empty; add and takeMax keep it ordered as a max-heap with the largest
                // value at index 0.
                val list = ArrayList<Int>()
                delegate = list
            }
            19 -> {
                val quirk = DeviceQuirks.get(ExtraCroppingQuirk::class.java)
                delegate = quirk
            }
            20 -> {
                val array = SparseArray<Any?>(10)
                delegate = array
            }
            else -> delegate = LinkedHashSet<Any?>()
        }
    }

    /**
     * The source is not read; the counter always starts at zero.
     */
    constructor(source: C.CounterSource) {
        mode = 11
        delegate = AtomicInteger(0)
    }

    constructor(workDatabase: WorkDatabase) {
        mode = 6
        delegate = workDatabase
    }

    constructor(quirks: Quirks, mode: Int) {
        this.mode = mode
        // Mode 18 stores the quirk itself, and mode 27 wraps it in a holder that correctJpegPacket
        // reads.
        when (mode) {
            18 -> delegate = quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java)
            27 -> {
                val holder = P4.ValueHolder()
                holder.value = quirks.get(IncorrectJpegMetadataQuirk::class.java)
                delegate = holder
            }
            else -> {
                // Any mode other than 18 or 27 stores the quirk's target AE FPS range, or null
                // when the device has no such quirk.
                val quirk = quirks.get(AeFpsRangeLegacyQuirk::class.java)
                if (quirk == null) {
                    delegate = null
                } else {
                    delegate = quirk.targetAeFpsRange
                }
            }
        }
    }

    constructor(device: CameraDevice, handler: Handler) {
        mode = 12
        // The API 28 branch requires a non-null device; older releases wrap the handler in an
        // executor instead.
        if (Build.VERSION.SDK_INT >= 28) {
            delegate = s.CameraDeviceCompatApi28Impl(Objects.requireNonNull(device), null)
        } else {
            delegate = s.CameraDeviceCompatBaseImpl(device, h2.HandlerExecutor(handler))
        }
    }

    constructor(api: ApiClient) {
        mode = 0
        delegate = api
    }

    constructor(threadFactory: ThreadFactory) {
        mode = 4
        // With no core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or to a new one, threads are unbounded, and idle ones end after 60 seconds.
        delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    private fun ignoreFailure(e: Throwable) {}

    fun loadedState(): State<Boolean> {
        val loader = EmojiCompat.get()
        val state: State<Boolean>
        // Already loaded: returns a state fixed at true and registers no callback.
        if (loader.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            state = v1.ConstantState(true)
        } else {
            // Passe à vrai quand le chargement se termine.
            val mutable = mutableStateOf(false, structuralEqualityPolicy())
            loader.registerInitCallback(h2.EmojiLoadCallback(mutable, this))
            state = mutable
        }
        return state
    }

    fun onMenuModeChange(menu: k.MenuBuilder) {
        when (mode) {
            1 -> {
                // Mode 1 forwards to the ActionMenuView's callback only when one is set.
                val callback = (delegate as ActionMenuView).menuCallback
                callback?.onMenuModeChange(menu)
            }
            else -> {
                val toolbar = delegate as Toolbar
                val presenter = toolbar.menuView.presenter
                // Returns early while the presenter's popup is showing.
                if (presenter != null) {
                    val popup = presenter.popup
                    if (popup != null && popup.isShowing()) {
                        return
                    }
                }
                val iterator = toolbar.menuHost.providers.iterator()
                if (iterator.hasNext()) {
                    iterator.next()!!
                    throw ClassCastException()
                }
            }
        }
    }

    fun correctJpegPacket(input: z.ImageToJpegInput, format: Int): I.Packet {
        val packet = input.packet
        val image = packet.data as ImageProxy
        // A null quirk means no correction, and the whole buffer is copied unchanged.
        val quirk = (delegate as P4.ValueHolder).value as IncorrectJpegMetadataQuirk?
        var start = 0
        val bytes: ByteArray
        if (quirk != null) {
            val buffer = image.planes[0].buffer
            val capacity = buffer.capacity()
            var data = ByteArray(capacity)
            (buffer as Buffer).rewind()
            buffer.get(data)
            // Both scans begin after the first two bytes.
            var searchIndex = 2
            var markerIndex = 2
            // Parcourt les segments jusqu'à SOS, sinon cherche le marqueur SOI.
            while (true) {
                // Walks marker segments while a 0xFF marker and its two length bytes fit in the
                // buffer; reaching the SOS marker leaves start at 0.
                if (markerIndex + 4 <= capacity && data[markerIndex] == (-1).toByte()) {
                    if (data[markerIndex + 1] != (-38).toByte()) {
                        // Skips the big-endian segment length plus the two marker bytes; for
                        // example, length bytes 0x00 0x10 at index 2 move the index to 2 + 16 + 2
                        // = 20.
                        markerIndex += ((data[markerIndex + 2].toInt() and 0xff) shl 8 or (data[markerIndex + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // Once the walk fails, this scans byte pairs for the SOI marker and takes its
                    // index as the new start.
                    while (true) {
                        val next = searchIndex + 1
                        if (next > capacity) {
                            start = -1
                            break
                        }
                        if (data[searchIndex] == (-1).toByte() && data[next] == (-40).toByte()) {
                            start = searchIndex
                            break
                        }
                        searchIndex = next
                    }
                    // No SOI found: data is kept whole and the copy below is skipped.
                    if (start == -1) {
                        break
                    }
                }
                // Copies up to the buffer's limit rather than its capacity, dropping bytes before
                // start.
                data = Arrays.copyOfRange(data, start, buffer.limit())
                break
            }
            bytes = data
        } else {
            val buffer = image.planes[0].buffer
            bytes = ByteArray(buffer.capacity())
            (buffer as Buffer).rewind()
            buffer.get(bytes)
        }
        val exif = packet.exif
        // Throws NullPointerException when the packet has no Exif.
        Objects.requireNonNull(exif)
        val size = packet.size
        val transform = packet.sensorToBufferTransform
        val captureResult = packet.cameraCaptureResult
        val cropRect = packet.cropRect
        val rotation = packet.rotationDegrees
        // Only the bytes and the format differ from the input packet.
        return I.Packet(bytes, exif, format, size, cropRect, rotation, transform, captureResult)
    }

    @Suppress("UNCHECKED_CAST")
    fun takeMax(): Int {
        val list = delegate as MutableList<Int>
        if (list.size <= 0) {
            t0.ComposeRuntime.runtimeError("Set is empty")
            throw NullPointerException()
        }
        val max = list[0]
        // Moves the last element to the root and sifts it down.
        while (list.isNotEmpty() && list[0] == max) {
            list[0] = list.last()
            list.removeAt(list.size - 1)
            val size = list.size
            // Only indices below half have a left child.
            val half = list.size ushr 1
            var index = 0
            while (index < half) {
                val current = list[index]
                // Children of index i sit at 2i+1 and 2i+2; for i = 1, left = 3 and right = 4.
                val right = (index + 1) * 2
                val left = right - 1
                val leftValue = list[left]
                // The larger child swaps with the current value; the loop stops as soon as no
                // child is larger.
                if (right < size) {
                    val rightValue = list[right]
                    if (rightValue > leftValue) {
                        if (rightValue > current) {
                            list[index] = rightValue
                            list[right] = current
                            index = right
                            continue
                        }
                        break
                    }
                }
                if (leftValue <= current) {
                    break
                }
                list[index] = leftValue
                list[left] = current
                index = left
            }
        }
        return max
    }

    override fun onSuccess(result: Void?) {
        when (mode) {
            // Mode 9 ignores success; any other mode requires a Runnable delegate and runs it.
            9 -> return
            else -> (delegate as Runnable).run()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds a NotificationsViewModel, so delegate must be the
        // ApiClient from the mode 0 constructor.
        return NotificationsViewModel(delegate as ApiClient) as T
    }

    override fun q(value: Int) {}

    override fun s(value: Int) {}

    override fun t(): CameraInternal {
        // Requires delegate to be a CameraInternal.
        return delegate as CameraInternal
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(value: ResponseBody): Optional<Any?> {
        // A null result from the wrapped converter becomes an empty Optional.
        return Optional.ofNullable((delegate as x6.Converter<ResponseBody, Any?>).convert(value)) as Optional<Any?>
    }

    override fun onFailure(e: Throwable) {
        when (mode) {
            9 -> {
                // Stops the opener and reads the state under the session's lock, so the state
                // check and the close see the same state.
                synchronized((delegate as CaptureSession).lock) {
                    (delegate as CaptureSession).opener.stop()
                    val state = SessionStates.number((delegate as CaptureSession).state)
                    // Only session states numbered 3, 5 or 6 close the session, and a cancellation
                    // never does.
                    if ((state == 3 || state == 5 || state == 6) && e !is CancellationException) {
                        Logger.e("CaptureSession", "Opening session with fail " + SessionStates.name((delegate as CaptureSession).state), e)
                        (delegate as CaptureSession).close()
                    }
                }
                return
            }
            else -> return
        }
    }

    /**
     * Inserts into the max-heap by sifting the new value up from the end.
     */
    fun add(value: Int) {
        @Suppress("UNCHECKED_CAST")
        val list = delegate as MutableList<Int>
        // A value equal to the root or to the last element is not added; other duplicates can
        // still be inserted.
        if (list.isNotEmpty() && (list[0] == value || list[list.size - 1] == value)) {
            return
        }
        var index = list.size
        list.add(value)
        while (index > 0) {
            // The parent of index i is (i-1)/2; for example, index 4 gives ((5 ushr 1) - 1) = 1.
            val parent = ((index + 1) ushr 1) - 1
            val parentValue = list[parent]
            if (value <= parentValue) {
                break
            }
            list[index] = parentValue
            index = parent
        }
        list[index] = value
    }

    companion object {
        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun encodeYuvToJpeg(input: z.ImageToJpegInput): I.Packet {
            val packet = input.packet
            val image = packet.data as ImageProxy
            val cropRect = packet.cropRect
            val bytes: ByteArray
            try {
                bytes = ImageUtil.yuvImageToJpegByteArray(image, cropRect, input.jpegQuality, packet.rotationDegrees)
            } catch (e: ImageUtil.CodecFailedException) {
                // Encoding failures surface as ImageCaptureException with the codec error as
                // cause.
                throw ImageCaptureException("Failed to encode the image to JPEG.", e)
            }
            val exif: Exif
            try {
                val stream = ByteArrayInputStream(bytes)
                // The Exif is parsed back from the freshly encoded bytes.
                exif = Exif.createFromInputStream(stream)
            } catch (e: IOException) {
                throw ImageCaptureException("Failed to extract Exif from YUV-generated JPEG", e)
            }
            // Size and crop rectangle now start at the origin, since the encoded bytes already
            // hold only the crop.
            val size = Size(cropRect.width(), cropRect.height())
            val rect = Rect(0, 0, cropRect.width(), cropRect.height())
            // La transformation est ramenée à l'origine du recadrage.
            val matrix = Matrix(packet.sensorToBufferTransform)
            // For a crop at left 100, top 50, a point that mapped to buffer (100, 50) now maps to
            // (0, 0).
            matrix.postTranslate((-cropRect.left).toFloat(), (-cropRect.top).toFloat())
            return I.Packet(bytes, exif, ImageFormat.JPEG, size, rect, packet.rotationDegrees, matrix, packet.cameraCaptureResult)
        }
    }
}
