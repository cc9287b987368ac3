package unnamed

import android.content.Context

/** Whether a network is there before a server call is made. */
object ConnectivityHelper {
    fun isConnected(context: Context): Boolean = NetworkUtils.isConnected(context)
}
