/*
 * Describes a pluggable TLS socket strategy: callers check isSupported and matchesSocket,
 * configure the hostname and application protocols, then read back the selected protocol, which
 * may be null.
 */
package unnamed

import javax.net.ssl.SSLSocket

interface SocketAdapter {
    val isSupported: Boolean
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<ApplicationProtocol>)
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
}
