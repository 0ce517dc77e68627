/*
 * Identifies a connection target by its address, proxy and socket address. Equality and the hash
 * both combine all three values, so equal routes collapse in sets and maps. toString shows only
 * the socket address.
 */
package i6

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address

class Route(
    val address: Address,
    val proxy: Proxy,
    val socketAddress: InetSocketAddress,
) {

    override fun equals(other: Any?): Boolean {
        return other is Route &&
            other.address == address &&
            other.proxy == proxy &&
            other.socketAddress == socketAddress
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    override fun toString(): String {
        return "Route{$socketAddress}"
    }
}
