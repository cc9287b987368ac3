package unnamed

import android.util.Log
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.stream.common.Presence
import noice.app.rest.ApiError
import noice.app.rest.Resource
import retrofit2.Response

/**
 * Base of the live-room repositories: REST calls as flows of [Resource], and the PubNub side of a
 * room (subscribing channels, presence state, history and the shared message flow).
 */
open class BaseRepository : ActionKeys() {

    // Presence event names, and the keys of the presence state a speaker publishes.
    val join = joinEvent
    val leave = leaveEvent
    val timeout = timeoutEvent
    val listener = "listener"
    val talkingKey = isMutedKey
    val userIdKey = uuidKey
    val clientKey = "clientId"

    /** The channels this repository subscribed, with whether presence was asked for. */
    val pubNub = ChannelTracker()

    class ChannelTracker {
        private val channels = ConcurrentHashMap<String, Boolean>()

        fun trackChannel(channel: String, withPresence: Boolean) {
            channels[channel] = withPresence
            Log.d("BaseRepository", "subscribed $channel presence=$withPresence")
        }

        fun untrackChannel(channel: String) {
            channels.remove(channel)
        }
    }

    /** Where a repository records what its channels did (subscriptions, messages, history, errors). */
    val dataStore = ChannelLog(this)

    class ChannelLog(private val session: PubNubSession) {
        fun storeSubscribe(channel: String, withPresence: Boolean) = Log.d("BaseRepository", "subscribed $channel presence=$withPresence")
        fun storeMessage(channel: String, message: String, scope: String) = session.logger().logMessage(channel, message, scope)
        fun storeHistoryItem(channel: String, payload: String) = session.logger().logHistory(channel, payload)
        fun storeError(channel: String, error: Throwable?) = error?.let { session.logger().logError(channel, it) }
        fun saveTimestamp(channel: String, payload: String) = session.channelState.setState(channel, payload)
    }

    fun isEncryptedChannel(channel: String): Boolean = shouldDecrypt(channel)

    /** Launches [block], trying it again (up to three more times) when it throws. */
    fun CoroutineScope.launchWithRetry(block: suspend () -> Unit): Job = launch {
        var attempt = 0
        while (true) {
            try {
                block()
                return@launch
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                if (++attempt > 3) throw e
            }
        }
    }

    /**
     * Runs [call] once per collection: loading, then success with the body of a 2xx reply, or an
     * error carrying the reply's message, code and error body.
     */
    fun <T> networkBoundFlowResource(call: suspend () -> Response<ApiResponse<T>>): Flow<Resource<ApiResponse<T>>> =
        flow<Resource<ApiResponse<T>>> {
            emit(Resource.loading(null))
            val response = call()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                emit(Resource.success(body, response.message(), false))
            } else {
                throw ApiError(response.message(), response.code(), response.errorBody()?.string())
            }
        }.catch { e ->
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }.flowOn(Dispatchers.IO)

    fun subscribeChannel(
        channel: String,
        scope: CoroutineScope,
        trackUnreadMessages: Boolean,
        withPresence: Boolean = false,
        useTimetoken: Boolean = false,
        timetoken: Long? = null,
    ) {
        PubNubController.subscribe(channel, withPresence, useTimetoken, timetoken)
        pubNub.trackChannel(channel, withPresence)
    }

    fun unsubscribeChannel(channel: String) {
        PubNubController.unsubscribe(channel)
        pubNub.untrackChannel(channel)
    }

    fun setPresenceState(
        channel: String,
        state: BitmovinUserData,
        userId: String,
        useCurrentUser: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        channelState.setState(channel, state.json.toString())
        PubNubController.setPresence(channel, state, userId, onSuccess, onFailure, useCurrentUser)
    }

    fun getPresenceState(
        channel: String,
        uuid: String,
        onSuccess: (Boolean, String) -> Unit,
        onFailure: () -> Unit,
    ) = PubNubController.fetchPresenceState(channel, uuid, onSuccess, onFailure)

    /** Runs [action] once the scope's job has ended. */
    fun onScopeEnded(scope: CoroutineScope, action: () -> Unit) {
        scope.coroutineContext[Job]?.invokeOnCompletion { action() }
    }

    /** Delivers the room channel's string messages to [onObserve] until the scope ends. */
    suspend fun CoroutineScope.observeRoomCoroutine(channel: String, onObserve: (String) -> Unit) {
        with(PnpresObserveCoroutine(channel, this@BaseRepository, onObserve)) { invoke() }
    }

    /** Delivers the raise-hand messages of a channel to [onObserve] (true: a live message). */
    suspend fun CoroutineScope.raiseHandCoroutine(channel: String, onObserve: (Boolean, RaiseHand) -> Unit) {
        with(RaisedHandObserveCoroutine(channel, this@BaseRepository, onObserve)) { invoke() }
    }

    /** Delivers the presence events of a channel; public rooms subscribe it with presence first. */
    suspend fun presenceCoroutine(isPublicRoom: Boolean, channel: String, onPresence: (PNPresenceEventResult) -> Unit) {
        if (isPublicRoom) {
            PubNubController.subscribe(channel, true)
            pubNub.trackChannel(channel, true)
        }
        PubNubController.messageFlow
            .filter { (it as? PNPresenceEventResult)?.channel == channel }
            .collect {
                val event = it as PNPresenceEventResult
                logger().logPresence(channel, event.toString())
                onPresence(event)
            }
    }

    fun onHistoryResult(
        history: HistoryParams<RaiseHand>,
        channel: String,
        onObserve: (Boolean, RaiseHand) -> Unit,
        result: PNHistoryResult,
    ) = HistoryRaiseHandCallback(history, this, channel, onObserve).invoke(result)

    /** Reloads the raise-hand history of a channel. */
    fun scopeEnded(channel: String, history: HistoryParams<RaiseHand>, onObserve: (Boolean, RaiseHand) -> Unit) =
        PersistCacheAction(this, channel, history, onObserve).invoke()

    /** Hands the user ids present on a channel to [onUserIds]. */
    fun speakerIdsCoroutine(channel: String, onUserIds: (ArrayList<String>) -> Unit) =
        HereNowRunnable(this, channel, onUserIds).invoke()

    /** A participant fetched for a presence state change joins the speakers with its mute state. */
    fun onSpeakersFound(speakers: List<RoomParticipant>, isMuted: Boolean, onSpeaker: (Presence) -> Unit) =
        MuteStateJoinHandler(isMuted, onSpeaker).invoke(speakers)
}

/** The PubNub channel names of a room. */
object RoomKeys {
    fun roomChannel(): (LiveRoom?) -> String = { room -> room?.id.orEmpty() }

    fun raiseHandChannel(): (LiveRoom?, String) -> String = { room, userId -> "${room?.id.orEmpty()}_raise_hand_$userId" }

    fun speakerChannel(): (String?) -> String = { roomId -> "${roomId.orEmpty()}_speakers" }

    /** Reactions have a channel of their own, as moderation has, so they stay out of the chat. */
    fun reactionChannel(): (LiveRoom?) -> String = { room -> "${room?.id.orEmpty()}_reactions" }
}

/** Attempts made so far, shared by nested retries. */
class RetryCounter {
    var count = 0
}

/** Reads a raise-hand entry from a history payload. */
class RaiseHandHistoryMapper : (String) -> RaiseHand? {
    override fun invoke(payload: String): RaiseHand? = payload.fromJson<RaiseHand>()

    companion object {
        val instance = RaiseHandHistoryMapper()
    }
}

/** When a room observer ends, a public room's channel (subscribed by the observer) is released. */
class RoomObserveCallback(
    private val isPublicRoom: Boolean,
    private val channel: String,
    private val repository: BaseRepository,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (isPublicRoom) repository.unsubscribeChannel(channel)
        cause?.takeIf { it !is kotlinx.coroutines.CancellationException }?.let { repository.logger().logError(channel, it) }
    }
}

/** When a raise-hand observer ends, a public room's raise-hand channel is released. */
class RaiseHandObserveCallback(
    private val isPublicRoom: Boolean,
    private val channel: String,
    private val repository: BaseRepository,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (isPublicRoom) repository.unsubscribeChannel(channel)
    }
}

/** When a presence observer ends, a public room's presence channel is released if the caller agrees. */
class PresenceCallback(
    private val isPublicRoom: Boolean,
    private val onScopeEndedUnsubscribe: () -> Boolean,
    private val channel: String,
    private val repository: BaseRepository,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (isPublicRoom && onScopeEndedUnsubscribe()) repository.unsubscribeChannel(channel)
    }
}

/** Parses JSON text into T; null for null, empty or unreadable text. */
inline fun <reified T> String?.fromJson(): T? = runCatching { DeviceInfo.fromJson<T>(this) }.getOrNull()
