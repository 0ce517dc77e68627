package app.sync

import app.auth.PullFailure
import app.auth.JsonProvider
import app.auth.CoachClient
import app.auth.NoChanges
import app.auth.PullSync
import app.auth.PushSync
import app.auth.PushFailure
import app.auth.SuccessResult
import com.zalvevex.deboh.model.CompteurJourDto
import com.zalvevex.deboh.network.SyncChange
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class SyncStore(private val remote: CoachClient) {
    val data = MutableStateFlow<Map<String, JsonElement>>(emptyMap())
    // True once the server has refused the session (unauthorized) during a push or pull, until reset.
    private val sessionExpired = MutableStateFlow(false)
    val sessionExpiredFlow = sessionExpired.asStateFlow()
    // key -> clientModifiedAt (what is still to push).
    private val pending = LinkedHashMap<String, String>()
    private val mutex = Mutex()

    suspend fun reset() {
        mutex.withLock {
            data.value = emptyMap()
            pending.clear()
        }
        sessionExpired.value = false
    }

    // All pending keys go in one PushSync, each with its own clientModifiedAt.
    // After a successful answer a key leaves pending only if its time has not
    // changed meanwhile.
    suspend fun flush(): Boolean {
        val dirty = mutex.withLock {
            // Pending keys with no value in data are skipped here and stay pending.
            pending.mapNotNull { (key, at) ->
                data.value[key]?.let { Triple(key, at, SyncChange(it, at)) }
            }
        }
        if (dirty.isEmpty()) return true
        // The push runs outside the mutex, so writes are not blocked while it is in flight.
        val push = withContext(Dispatchers.IO) {
                PushSync(dirty.associate { it.first to it.third }, remote)
            }
        when (push) {
            NoChanges -> mutex.withLock {
                // A key leaves pending only if its timestamp is still the one that was pushed. A
                // write during the push replaces the timestamp, so that key is sent again on the
                // next flush.
                dirty.forEach { (key, at, _) -> if (pending[key] == at) pending.remove(key) }
            }
            is PushFailure -> {
                if (push.unauthorized) sessionExpired.value = true
                return false
            }
        }
        return true
    }

    suspend fun pull(): Boolean {
        // The values as the pull starts: a key written while the reply is on its way keeps its value.
        val before = data.value
        return when (val pulled = withContext(Dispatchers.IO) { PullSync(remote) }) {
            is PullFailure -> {
                if (pulled.unauthorized) sessionExpired.value = true
                false
            }
            is SuccessResult -> {
                // A null payload counts as an empty object, so only pending keys and keys written
                // during the pull keep their local values.
                val incoming = pulled.payload ?: JsonObject(emptyMap())
                mutex.withLock {
                    // Local edits not yet pushed stay over the pulled data.
                    data.value = incoming.toMutableMap().also { next ->
                        data.value.forEach { (key, value) -> if (key in pending || value !== before[key]) next[key] = value }
                    }
                }
                true
            }
        }
    }

    fun <T> read(key: String, block: (JsonElement) -> T?): T? {
        val raw = data.value[key] ?: return null
        // Any exception from block gives null, the same as a missing key.
        return try { block(raw) } catch (_: Exception) { null }
    }

    suspend fun write(key: String, value: JsonElement): Boolean {
        val clientModifiedAt = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()
        mutex.withLock {
            data.value = data.value.toMutableMap().also { it.put(key, value) }
            pending[key] = clientModifiedAt
        }
        // The local value stays set even if the push fails, and the key remains pending.
        return flush()
    }

    /** The same flow as [data]. */
    val values get() = data

    suspend fun clear() = reset()

    suspend fun put(key: String, value: JsonElement): Boolean = write(key, value)

    /** Writes a day's counter ({d, v}) under [key]. */
    suspend fun saveCounter(key: String, day: String, value: Int): Boolean =
        write(key, json.encodeToJsonElement(CompteurJourDto.serializer(), CompteurJourDto(day, value.toDouble())))

    companion object {
        /** The app's one Json (JsonProvider.json). */
        val json: Json = JsonProvider.json
    }
}
