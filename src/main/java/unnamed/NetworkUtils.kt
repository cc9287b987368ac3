/*
 * Answers connectivity questions from the system ConnectivityManager. isConnected and its aliases
 * ask the active network's capabilities for internet, and fall back to the deprecated NetworkInfo
 * when no capabilities come back; getNetworkType uses the same two paths to name the transport.
 * ipAddress scans the device's interfaces and does not depend on the active network. Monitor holds
 * one registered default-network callback between start and stop, and its callback field records
 * whether one is registered.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

/**
 * Network state for the app: whether a usable network is there and what kind it is ("wifi",
 * "cellular", "ethernet", "none"). attach(app).start() logs network changes (debug builds).
 */
object NetworkUtils {

    /**
     * The property getter would compile to getInstance(), which clashes with the function below,
     * so Java sees it as instanceRef().
     */
    @get:JvmName("instanceRef")
    val instance: NetworkUtils get() = this

    fun getInstance(): NetworkUtils = this

    /** The device's first non-loopback IPv4 address, or null. */
    val ipAddress: String?
        get() = try {
            java.net.NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is java.net.Inet4Address }?.hostAddress
        } catch (e: Exception) {
            null
        }

    fun isNetworkConnected(context: Context): Boolean = isConnected(context)

    fun isConnected(context: Context): Boolean {
        // With no ConnectivityManager the answer is false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        // INTERNET only says the network claims internet access; it is not proof that the network
        // is validated.
        if (caps != null) return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkAvailable(context: Context): Boolean = isConnected(context)

    fun isOnline(context: Context): Boolean = isConnected(context)

    /**
     * The result is "none" only when there is no manager or no active network. A network that
     * matches none of the three known types is "other".
     */
    fun getNetworkType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        if (caps == null) {
            @Suppress("DEPRECATION")
            val info = cm.activeNetworkInfo ?: return "none"
            @Suppress("DEPRECATION")
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE -> "cellular"
                ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                else -> "other"
            }
        }
        // Transports are tested in order, so a network reporting both wifi and cellular is "wifi".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    fun networkType(context: Context): String = getNetworkType(context)

    fun attach(application: Application): Monitor = Monitor(application)

    /** Logs each network change while started. */
    class Monitor(private val application: Application) {
        // This is non-null exactly while a callback is registered.
        private var callback: ConnectivityManager.NetworkCallback? = null

        fun start(): Monitor {
            // A repeated start does not register a second callback.
            if (callback != null) return this
            val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return this
            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // The logged type is read from the active network at log time, not from the
                    // network passed in.
                    Log.d("NetworkUtils", "network available: ${getNetworkType(application)}")
                }

                override fun onLost(network: Network) {
                    Log.d("NetworkUtils", "network lost")
                }
            }
            // If registration throws, callback stays null, so start can be retried and stop does
            // nothing.
            try {
                cm.registerDefaultNetworkCallback(cb)
                callback = cb
            } catch (e: RuntimeException) {
                Log.w("NetworkUtils", "network callback not registered", e)
            }
            return this
        }

        // Calling stop before start, or after a failed start, returns at once. After stop, start
        // registers anew.
        fun stop() {
            val cb = callback ?: return
            (application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(cb)
            callback = null
        }
    }
}
