package unnamed

import android.util.Log

/**
 * The PubNub client's life as PubNubController reports it (initialized, reconnected,
 * disconnected, destroyed), and reporting the live stream's current state for debugging.
 */
object PubNubUtils {
    private const val TAG = "PubNubUtils"

    /** The last client event seen: "initialized", "reconnected", "disconnected" or "destroyed". */
    @Volatile
    var clientState: String = "destroyed"
        private set

    fun onInitialized() = update("initialized")

    fun onReconnected() = update("reconnected")

    fun onDisconnected() = update("disconnected")

    /** Called once the PubNub client has been torn down. */
    fun onDestroyed() = update("destroyed")

    /** A subscribed channel is being released during a resync; [remaining] is the count before it. */
    fun onChannelSynced(channel: String, remaining: Int?) {
        Log.d(TAG, "resync $channel ($remaining subscribed)")
    }

    /** Writes the stream state to the error log so it can be read from a debug session. */
    fun reportState(state: Any?) {
        Log.e(TAG, "stream state report", IllegalStateException("stream state: $state, client: $clientState"))
    }

    private fun update(state: String) {
        clientState = state
        Log.d(TAG, "pubnub client $state")
    }
}
