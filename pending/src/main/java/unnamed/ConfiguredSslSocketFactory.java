/*
 * Creates TLS sockets through the platform default SSLSocketFactory and applies settings from an
 * h0f configuration to each one before returning it. Every createSocket overload delegates first,
 * then passes the new socket through configureSocket. Cipher suite lists come straight from the
 * delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSocketFactory;

public final class ConfiguredSslSocketFactory extends SSLSocketFactory {
    public final h0f configuration;
    public final SSLSocketFactory delegate;

    /**
     * The delegate is fetched once, so every socket from this instance comes from the same default
     * factory.
     */
    public ConfiguredSslSocketFactory(h0f configuration) {
        this.configuration = configuration;
        this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /**
     * Sets the receive buffer size only when h0f.n is positive, leaving the system default for
     * zero or negative values. It then always calls h0f.o on the socket. A SocketException
     * propagates to the createSocket caller.
     */
    public final Socket configureSocket(Socket socket) throws SocketException {
        if (h0f.n(this.configuration) > 0) {
            socket.setReceiveBufferSize(h0f.n(this.configuration));
        }
        h0f configuration = this.configuration;
        h0f.o(configuration, socket);
        return socket;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(String str, int i) throws IOException {
        Socket createSocket = this.delegate.createSocket(str, i);
        configureSocket(createSocket);
        return createSocket;
    }

    @Override
    public final Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        Socket createSocket = this.delegate.createSocket(str, i, inetAddress, i2);
        configureSocket(createSocket);
        return createSocket;
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        Socket createSocket = this.delegate.createSocket(inetAddress, i);
        configureSocket(createSocket);
        return createSocket;
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        Socket createSocket = this.delegate.createSocket(inetAddress, i, inetAddress2, i2);
        configureSocket(createSocket);
        return createSocket;
    }

    /**
     * The layered socket returned by the delegate is the one configured and returned, not the
     * socket passed in.
     */
    @Override
    public final Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        socket = this.delegate.createSocket(socket, str, i, z);
        configureSocket(socket);
        return socket;
    }
}
