package unnamed

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Base of the repositories that follow a live room over PubNub: how history is read, which
 * channels carry encrypted payloads, logging, the room metadata hand-off and the last presence
 * state seen per channel.
 */
open class PubNubSession {

    /** How a channel's history is read when it is subscribed (count entries, newest kept). */
    open class HistoryParams<T>(
        val count: Int = 25,
        val isFetchHistory: Boolean = true,
        val isFetchOnConnect: Boolean = false,
        val onEmpty: (() -> Unit)? = null,
        val onComplete: ((List<*>?) -> Unit)? = null,
        val filter: ((T?) -> Boolean)? = null,
        val onResult: ((List<T>) -> Unit)? = null,
        val fetchEnabled: Boolean = true,
        val retryEnabled: Boolean = false,
        val loadHistory: Boolean = true,
        val refreshOnScopeEnd: Boolean = false,
        val mapper: ((String) -> T?)? = null,
    ) {
        val limit: Int get() = count
        val pageCount: Int get() = count
    }

    /** Logs what a room's channels deliver. */
    open class SessionLogger(private val tag: String) {
        fun logError(channel: String, error: Throwable) = Log.w(tag, "$channel: ${error.message}", error)
        fun logHistory(channel: String, payload: String) = Log.d(tag, "history $channel $payload")
        fun logMessage(channel: String, message: String, scope: String) = Log.d(tag, "message $channel $message ($scope)")
        fun logPresence(channel: String, data: String) = Log.d(tag, "presence $channel $data")
    }

    /** Receives a room's metadata as it arrives on its channel. */
    fun interface MetadataListener {
        fun onMetadata(channel: String, json: String, scope: String)
    }

    /** The last presence data seen per channel. */
    class ChannelState {
        private val states = ConcurrentHashMap<String, String>()

        fun setState(channel: String, data: String) {
            states[channel] = data
        }
    }

    private val sessionLogger = SessionLogger(javaClass.simpleName)
    val channelState = ChannelState()

    fun logger(): SessionLogger = sessionLogger

    /** Channels ending in "_plain" carry plain JSON; all others are encrypted. */
    fun shouldDecrypt(channel: String): Boolean = !channel.endsWith("_plain")

    open fun metadataListener(): MetadataListener = MetadataListener { channel, json, _ -> sessionLogger.logHistory(channel, json) }
}
