package W3

// The certificate holders of app.platform.PlatformCompat's signature checks, by the names that code
// uses (Play services keeps its own package-private).

/** A signing certificate, equal to another with the same bytes. */
abstract class k_2(private val bytes: ByteArray) {
    override fun equals(other: Any?): Boolean = other is k_2 && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()
}

/** The certificate of a package's signature. */
class l_2(bytes: ByteArray) : k_2(bytes)

/** The Google certificates a package is checked against; Play services bundles them, none are here. */
object m_2 {
    @JvmField
    val a: Array<k_2> = emptyArray()
}
