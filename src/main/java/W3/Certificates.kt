package W3

// The certificate holders of app.platform.PlatformCompat's signature checks (Play services keeps its
// own package-private).

/** A signing certificate, equal to another with the same bytes. */
abstract class Certificate(private val bytes: ByteArray) {
    override fun equals(other: Any?): Boolean = other is Certificate && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()
}

/** The certificate of a package's signature. */
class SignatureCertificate(bytes: ByteArray) : Certificate(bytes)

/** The Google certificates a package is checked against; Play services bundles them, none are here. */
object GoogleCertificates {
    @JvmField
    val all: Array<Certificate> = emptyArray()
}
