package unnamed

import android.util.Log

/**
 * Helpers around the PubNub session: reporting the live stream's current state for debugging.
 */
object PubNubUtils {

    /** Writes the stream state to the error log so it can be read from a debug session. */
    fun reportState(state: Any?) {
        Log.e("PubNubUtils", "stream state report", IllegalStateException("stream state: $state"))
    }

    /** Called once the PubNub client has been torn down. */
    fun onDestroyed() {
        Log.d("PubNubUtils", "pubnub client destroyed")
    }
}
