/*
 * Sets and reads TLS application protocol negotiation (ALPN) on an SSLSocket through the standard
 * SSLParameters and applicationProtocol accessors. configureProtocols has to run before the
 * handshake so the offered names are sent, and selectedProtocol reads the result after it.
 */
package unnamed

import javax.net.ssl.SSLSocket

open class AlpnSupport : SocketPlatform() {
    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<TransportProtocol>) {
        val parameters = sslSocket.sslParameters
        parameters.applicationProtocols = SocketPlatform.protocolNames(protocols).toTypedArray()
        sslSocket.sslParameters = parameters
    }

    override fun selectedProtocol(sslSocket: SSLSocket): String? {
        return try {
            val protocol = sslSocket.applicationProtocol
            // An empty string means nothing was negotiated, so it is reported as null, the same as
            // when the accessor is unsupported.
            if (protocol.isNullOrEmpty()) null else protocol
        } catch (t: UnsupportedOperationException) {
            null
        }
    }

    companion object {

        /**
         * Computed once, when the companion is first loaded. A numeric version of 9 or more means
         * ALPN exists, while a value like "1.8" fails toIntOrNull and falls through to the
         * reflective probe.
         */
        val isAlpnSupported: Boolean =
            System.getProperty("java.specification.version")?.toIntOrNull()?.let { it >= 9 }
                ?: try { // Without a numeric version, probe for the ALPN accessor
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (e: NoSuchMethodException) {
                    false
                }

        val isSupported: Boolean
            get() = isAlpnSupported

        fun createIfSupported(): AlpnSupport? {
            return if (isSupported) AlpnSupport() else null
        }
    }
}
