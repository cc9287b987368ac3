/*
 * Sets up Android platform TLS sockets through SSLSockets: it turns on session tickets, advertises
 * ALPN protocol names and reads back the negotiated protocol. The companion's buildIfSupported
 * returns an adapter only when ProtocolSupport is available and the device runs API 29 or later.
 */
package unnamed

import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket

class AndroidSocketAdapter : SocketAdapter {

  override fun matchesSocket(sslSocket: SSLSocket) = SSLSockets.isSupportedSocket(sslSocket)

  override fun isSupported() = Companion.isSupported()

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    val protocol = sslSocket.applicationProtocol
    // A null or empty application protocol both mean nothing was negotiated, so callers get null
    // either way.
    if (protocol == null || protocol == "") return null
    return protocol
  }

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    try {
      SSLSockets.setUseSessionTickets(sslSocket, true)

      // Enable ALPN and configure protocols on the socket.
      val parameters = sslSocket.sslParameters

      val application = ProtocolSupport.toProtocolNames(protocols).toTypedArray()

      parameters.applicationProtocols = application
      sslSocket.sslParameters = parameters
    } catch (iae: java.lang.IllegalArgumentException) {
      // Platform argument errors are rethrown as IOException, so callers handle a single exception
      // type.
      throw IOException("Android internal error", iae)
    }
  }


  companion object {
    fun buildIfSupported(): SocketAdapter? {
      return if (isSupported()) {
        AndroidSocketAdapter()
      } else {
        null
      }
    }

    fun isSupported(): Boolean {
      return ProtocolSupport.isAvailable && Build.VERSION.SDK_INT >= 29
    }

  }
}
