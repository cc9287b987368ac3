/*
 * Wraps one shared PubNub client for live rooms and re-emits what it receives as Kotlin flows.
 * initialize builds the client from the stored user id, keys and access token, attaches a single
 * SubscribeCallback, and starts a cipher-key fetch when no key is stored. Incoming messages are
 * decrypted unless their channel ends in "_plain", and every forwarded event goes out on
 * messageFlow; connection categories also reach statusFlow and the state store. subscribe and
 * unsubscribe track channels in a local set, and emptying it tears the client down through
 * destroy, after which nothing is sent until initialize runs again. The request helpers retry
 * failures a bounded number of times and pass 403 failures to LiveUtils.checkForPubNubToken with a
 * retrying callback.
 */
package unnamed

import android.util.Log

import androidx.appcompat.view.PKeys

import androidx.lifecycle.asFlow

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.PubNubException
import com.pubnub.api.UserId
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNLogVerbosity
import com.pubnub.api.enums.PNOperationType
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNFetchMessageItem
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.channel.PNGetChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.presence.PNHereNowResult
import com.pubnub.api.models.consumer.pubsub.BasePubSubResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult

import javax.crypto.BadPaddingException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

import noice.app.utils.PrefUtils

import org.json.JSONObject

object PubNubController {
    /**
     * Lazy, so the repository is only built the first time fetchPubNubKeys needs it.
     */
    private val apiLazy = lazy { AgoraTokenRepository() }
    private val api by apiLazy

    /**
     * Null before initialize and again after destroy; every call goes through a safe call on it,
     * so requests made while it is null send nothing.
     */
    var pubNub: PubNub? = null
        private set
    /**
     * Assigned in initialize just before registerListener adds it to the client; destroy removes
     * the same instance.
     */
    private lateinit var subscribeCallback: SubscribeCallback
    /**
     * Channels requested through subscribe, kept here to drop duplicate subscribes and to decide
     * when the client is torn down; syncChannels reads the client's own list instead.
     */
    private val subscribedChannels = mutableSetOf<String>()
    /**
     * A getter, so each read sees the key currently held in PrefUtils, including one written by
     * fetchPubNubKeys after a decryption failure.
     */
    private val cipherKey get() = PrefUtils.appConfig?.live_config?.cipherKey
    private val stateStore = PubNubUtils
    /**
     * Default MutableSharedFlow with no replay or buffer: events emitted while nobody collects are
     * dropped, and emit waits for all active collectors.
     */
    val messageFlow = MutableSharedFlow<Any>()
    val statusFlow = MutableSharedFlow<PubNubStatusEvent>()
    val logger = RoomEventLogger()

    sealed class PubNubStatusEvent {
        object ConnectedEvent : PubNubStatusEvent()
        object ReconnectedEvent : PubNubStatusEvent()
    }

    /**
     * The early return keeps one client per process until destroy clears pubNub; resetting
     * reconnectAttempts gives each new client five key fetches.
     */
    fun initialize() {
        if (pubNub != null) return
        reconnectAttempts = 0
        // Without stored user details the client is created with an empty user id.
        val uuid = PrefUtils.userDetails?.id.orEmpty()
        val pNConfiguration = PNConfiguration(
            UserId(uuid)
        )
        pNConfiguration.subscribeKey = PKeys.subscribe_key
        pNConfiguration.publishKey = PKeys.publish_key
        pNConfiguration.isSecure = true
        // When this JVM system property is set, the client targets that origin over a non-TLS
        // connection; otherwise the default origin is used with TLS.
        System.getProperty("noice.pubnub.origin")?.let { pNConfiguration.origin = it; pNConfiguration.isSecure = false }
        pNConfiguration.logVerbosity = PNLogVerbosity.BODY
        pNConfiguration.userId = UserId(uuid)
        pNConfiguration.presenceTimeout = 12

        pubNub = PubNub(pNConfiguration)
        // The stored access token is applied before any subscribe or request is made with this
        // client.
        pubNub?.setToken(PrefUtils.pubNubToken?.accessToken)

        stateStore.onInitialized()

        // Forwards each SDK event kind to messageFlow as the raw SDK object, except uuid metadata,
        // which is ignored; message results are decrypted first.
        subscribeCallback = object : SubscribeCallback() {
            override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
                try {
                    // Channels ending in "_plain" carry unencrypted payloads.
                    if (pnMessageResult.channel.endsWith("_plain"))
                        postEvent(pnMessageResult)
                    else
                        postEvent(decryptMessage(pubnub, pnMessageResult, cipherKey.orEmpty()))
                } catch (e: PubNubException) {
                    // A BadPaddingException cause means the payload did not decrypt with the
                    // stored key, so the message is dropped and a new key is fetched; any other
                    // PubNubException posts the undecrypted message.
                    if (e.cause is BadPaddingException) {
                        fetchPubNubKeys()
                    } else
                        postEvent(pnMessageResult)
                } catch (e: Exception) {
                    // Other failures, such as Gson rejecting the decrypted text, are logged and
                    // the message is not posted.
                    logger.logError(
                        "pubnub live flow",
                        "",
                        e.cause?.message.orEmpty(),
                        pnMessageResult.channel.orEmpty(),
                        pnMessageResult.message.toString(),
                    )
                }
            }

            override fun status(pubnub: PubNub, pnStatus: PNStatus) {
                // Every status goes onto messageFlow before being mapped to the coarser status
                // events.
                postEvent(pnStatus)
                onStatusEvent(pnStatus)
                when (pnStatus.operation) {
                    PNOperationType.PNSubscribeOperation, PNOperationType.PNUnsubscribeOperation -> {
                        when (pnStatus.category) {
                            // Only subscribe and unsubscribe statuses trigger recovery: unexpected
                            // disconnects and timeouts reconnect at once.
                            PNStatusCategory.PNUnexpectedDisconnectCategory, PNStatusCategory.PNTimeoutCategory -> {
                                pubNub?.reconnect()
                            }

                            PNStatusCategory.PNDecryptionErrorCategory -> {
                                fetchPubNubKeys()
                            }

                            // The callback loads the stored token into the client and retries the
                            // failed operation; when it runs is up to LiveUtils.
                            PNStatusCategory.PNAccessDeniedCategory -> {
                                LiveUtils.checkForPubNubToken(
                                    {
                                        pubNub?.setToken(PrefUtils.pubNubToken?.accessToken)
                                        pnStatus.retry()
                                    },
                                    true,
                                )
                            }

                            else -> {
                            }
                        }
                    }

                    else -> {}
                }
            }

            override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
                postEvent(pnPresenceEventResult)
            }

            override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {
                postEvent(pnSignalResult)
            }

            override fun uuid(pubnub: PubNub, pnUUIDMetadataResult: PNUUIDMetadataResult) {
            }

            override fun channel(
                pubnub: PubNub,
                pnChannelMetadataResult: PNChannelMetadataResult
            ) {
                Log.d("metadata", pnChannelMetadataResult.data?.name.orEmpty())
                postEvent(pnChannelMetadataResult)
            }

            override fun membership(pubnub: PubNub, pnMembershipResult: PNMembershipResult) {
                postEvent(pnMembershipResult)
            }

            override fun messageAction(pubnub: PubNub, pnMessageActionResult: PNMessageActionResult) {
                postEvent(pnMessageActionResult)
            }

            override fun file(pubnub: PubNub, pnFileEventResult: PNFileEventResult) {
                postEvent(pnFileEventResult)
            }
        }
        registerListener()
    }

    /**
     * Counts key fetches started since the last initialize; after five, later decryption failures
     * start no fetch until the client is rebuilt.
     */
    private var reconnectAttempts = 0

    fun fetchPubNubKeys() {
        // While a fetch is still running, further calls return at once, so a burst of bad messages
        // starts only one request.
        if (reconnectJob?.isActive == true) return
        if (reconnectAttempts < 5) {
            reconnectAttempts++
            reconnectJob = CoroutineScope(Dispatchers.IO).launch {
                // The LiveData is turned into a Flow whose collection does not end by itself;
                // loading or error statuses are ignored and collection continues until a success
                // arrives.
                api
                    .getPubNubKeys()
                    .asFlow()
                    .collect { response ->
                        when (response?.status) {
                            ResourceStatus.SUCCESS -> {
                                response.data?.data?.let {
                                    val config = PrefUtils.appConfig
                                    // The key is written into the config object and the object is
                                    // assigned back so PrefUtils stores it; the cipherKey getter
                                    // returns it on the next read.
                                    config?.live_config?.cipherKey = it.pubNubCipherKey
                                    PrefUtils.appConfig = config
                                }
                                // Cancels this launched coroutine, ending the collection and
                                // making reconnectJob inactive so later fetches can start.
                                cancel()
                            }

                            else -> {
                            }
                        }
                    }
            }
        }
    }

    /**
     * Reports each channel the client holds, with the current channel count, to the state store
     * before unsubscribing it. If an unsubscribe empties the local set, destroy runs and later
     * iterations report a null count.
     */
    fun syncChannels() {
        pubNub?.subscribedChannels?.forEach {
            stateStore.onChannelSynced(
                it,
                pubNub?.subscribedChannels?.size,
            )
            unsubscribe(it)
        }
        // Only reached with a live client: after destroy the null check makes the condition false,
        // so destroy is not called twice here.
        if (pubNub?.subscribedChannels?.isEmpty() == true) {
            destroy()
        }
    }

    /**
     * Each emit runs in its own coroutine so SDK callback threads never suspend; separate launches
     * may deliver out of order.
     */
    fun emitStatus(status: PubNubStatusEvent) = CoroutineScope(Dispatchers.Default).launch {
        statusFlow.emit(status)
    }

    fun postEvent(event: Any) = CoroutineScope(Dispatchers.Default).launch {
        messageFlow.emit(event)
    }

    /**
     * Reconnects and disconnects are also reported to the state store, while connects only reach
     * statusFlow.
     */
    fun onStatusEvent(status: PNStatus) {
        when (status.category) {
            PNStatusCategory.PNConnectedCategory -> {
                emitStatus(PubNubStatusEvent.ConnectedEvent)
            }

            PNStatusCategory.PNReconnectedCategory -> {
                emitStatus(PubNubStatusEvent.ReconnectedEvent)
                stateStore.onReconnected()
            }

            PNStatusCategory.PNDisconnectedCategory -> {
                stateStore.onDisconnected()
            }

            else -> {}
        }
    }

    /**
     * Encrypted channels receive a ciphertext string: the message goes to Gson JSON, back to a
     * JsonElement, then its compact text is encrypted with cipherKey. On "_plain" channels the
     * object goes to the SDK as is. An encryption error calls onError and returns before onLoading
     * is touched.
     */
    fun publish(
        message: Any,
        channel: String,
        onResult: ((Long?) -> Unit)?,
        onError: (() -> Unit)?,
        onLoading: ((Boolean) -> Unit)?,
    ) {
        var input: Any? = message
        if (!channel.endsWith("_plain")) {
            val json = Gson().toJson(message)
            // If serialisation yields nothing or parsing fails, messageJson is null. In that case
            // the text "null" is what gets encrypted.
            val messageJson = if (json.isNullOrEmpty()) null
            else {
                try {
                    Gson().fromJson<JsonElement>(
                        json,
                        object : TypeToken<JsonElement>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // With no client, input becomes null and the publish chain below does nothing.
            input = try {
                pubNub?.encrypt(
                    messageJson.toString(),
                    cipherKey,
                )
            } catch (e: PubNubException) {
                onError?.invoke()
                return
            }
        }
        onLoading?.invoke(true)
        pubNub?.publish()
            ?.message(input)
            ?.channel(channel)
            ?.async { result, status ->
                onLoading?.invoke(false)
                if (!status.isError) {
                    onResult?.invoke(result?.timetoken)
                } else {
                    onError?.invoke()
                    logger.logError(
                        "pubnub live flow",
                        "",
                        status.errorData?.information.orEmpty(),
                        channel,
                        "publish chat",
                    )
                    // Unlike the other helpers, this token check passes only the callback, without
                    // the second argument.
                    if (status.statusCode == 403) {
                        LiveUtils.checkForPubNubToken(
                            {
                                pubNub?.setToken(PrefUtils.pubNubToken?.accessToken)
                                status.retry()
                            },
                        )
                    }
                }
            }
    }

    /**
     * Stores state.json as presence state on one channel for either the current user or the given
     * userId.
     */
    fun setPresence(
        channelName: String,
        state: BitmovinUserData,
        userId: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        useCurrentUser: Boolean,
    ) {
        // The counter lives in this call's closure, shared by every run of the callback below.
        var retries = 0
        pubNub
            ?.setPresenceState()
            ?.channels(listOf(channelName))
            ?.state(state.json)
            ?.uuid(if (useCurrentUser) PrefUtils.userDetails?.id.orEmpty() else userId)
            ?.async { result, status ->
                if (!status.isError) {
                    Log.d("state", "$result")
                    onSuccess()
                } else {
                    val info = status.errorData.throwable.cause?.message
                    logger.logError(
                        "pubnub live flow",
                        info.orEmpty(),
                        status.errorData.information,
                        channelName,
                        "set presence",
                    )
                    // Non-403 failures retry while retries is below 3, so at most three retries;
                    // onFailure still runs on each failure, including those that retry.
                    if (status.statusCode == 403) {
                        LiveUtils.checkForPubNubToken(
                            {
                                status.retry()
                                retries++
                            },
                            true,
                        )
                    } else {
                        if (retries < 3) {
                            status.retry()
                            retries++
                        }
                    }
                    onFailure()
                }
            }
    }

    private var reconnectJob: Job? = null

    /**
     * A repeated channel is ignored even if the first subscribe never reached a client, since the
     * set is updated before the null check.
     */
    fun subscribe(channel: String, presence: Boolean = false, useTimetoken: Boolean = false, timetoken: Long? = null) {
        if (subscribedChannels.contains(channel)) return
        subscribedChannels.add(channel)
        var endpoint = pubNub?.subscribe()?.channels(listOf(channel))
        if (presence)
            endpoint = endpoint?.withPresence()
        if (useTimetoken)
            // Starts delivery from the given timetoken instead of the live edge.
            endpoint = endpoint?.withTimetoken(timetoken)
        endpoint?.execute()
    }

    /**
     * Counts the local set, not the client's subscriptions.
     */
    fun subscriptionCount() = subscribedChannels.size

    /**
     * Returns null on any failure, including a missing client or a payload that does not parse as
     * JSON after decryption.
     */
    fun decryptPayload(encryptedMessage: JsonElement?): JsonElement? {
        return try {
            // A JSON string prints with surrounding quotes, so "\"XYZ\"" becomes XYZ before
            // decryption; every double quote in the text is removed, not just the outer pair.
            val payload = encryptedMessage.toString().replace("\"", "")
            val decryptedPayload = pubNub?.decrypt(
                payload,
                cipherKey,
            )
            Gson().fromJson(decryptedPayload, JsonElement::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Rebuilds the result with the same channel, timetoken and publisher data but the decrypted
     * JSON as its message; any decryption or parse error is thrown to the caller in message().
     */
    private fun decryptMessage(
        nub: PubNub,
        result: PNMessageResult,
        cipherKey: String,
    ): PNMessageResult {
        val messageResult: BasePubSubResult = BasePubSubResult.builder()
            .subscribedChannel(result.subscribedChannel)
            .actualChannel(result.actualChannel)
            .channel(result.channel)
            .subscription(result.subscription)
            .timetoken(result.timetoken)
            .userMetadata(result.userMetadata)
            .publisher(result.publisher).build()
        val payload = result.message.toString().replace("\"", "")
        val decryptedPayload = nub.decrypt(
            payload,
            cipherKey,
        )
        val decryptedMessage: JsonElement = Gson().fromJson(decryptedPayload, JsonElement::class.java)
        return PNMessageResult(messageResult, decryptedMessage)
    }

    fun unsubscribe(channel: String) {
        pubNub?.unsubscribe()?.channels(listOf(channel))?.execute()
        // Emptying the local set destroys the client, even when the channel was never in the set.
        subscribedChannels.removeAll(listOf(channel).toSet())
        if (subscribedChannels.isEmpty()) {
            destroy()
        }
    }

    fun registerListener() {
        pubNub?.addListener(subscribeCallback)
        // Starts a key fetch at start-up when no cipher key is stored, so encrypted messages can
        // be read.
        if (cipherKey.isNullOrEmpty()) fetchPubNubKeys()
    }

    /**
     * Unsubscribes and detaches the listener before destroying so no further events reach the
     * flows; clearing pubNub lets initialize build a new client.
     */
    fun destroy() {
        pubNub?.unsubscribeAll()
        pubNub?.removeListener(subscribeCallback)
        subscribedChannels.clear()
        reconnectJob?.cancel()
        pubNub?.forceDestroy()
        pubNub = null
        stateStore.onDestroyed()
    }

    /**
     * A null result or an unexpected disconnect counts as failure; non-403 failures retry while
     * retries is at most 3, so up to four retries (at 0, 1, 2 and 3).
     */
    fun fetchHistory(channelName: String, count: Int, onResult: (PNHistoryResult) -> Unit) {
        var retries = 0
        pubNub
            ?.history()
            ?.channel(channelName)
            ?.count(count)
            ?.async { result, status ->
                if (status.category == PNStatusCategory.PNUnexpectedDisconnectCategory || result == null) {
                    if (status.statusCode == 403) {
                        LiveUtils.checkForPubNubToken(
                            {
                                status.retry()
                                retries++
                            },
                            true,
                        )
                    } else {
                        if (retries <= 3) {
                            status.retry()
                            retries++
                        }
                    }
                } else {
                    onResult(result)
                }
            }
    }

    /**
     * Decrypts each history item unless the channel ends in "_plain", where onMessage gets null as
     * the second value.
     */
    fun fetchMessages(
        includeMessageActions: Boolean = false,
        channel: String,
        start: Long?,
        end: Long?,
        includeEnd: Boolean = true,
        max: Int,
        onMessage: (PNFetchMessageItem, JsonElement?) -> Unit,
        onSuccess: ((List<PNFetchMessageItem>) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        onError: (() -> Unit)? = null,
        onLoading: ((Boolean) -> Unit)? = null,
    ) {
        var pageEnd = end
        onLoading?.invoke(true)
        if (includeEnd)
            // With includeEnd an end of 100 is sent as 101.
            pageEnd = end?.plus(1)
        var retries = 0
        var endpoint = pubNub?.fetchMessages()
            ?.includeMessageActions(includeMessageActions)
            ?.channels(listOf(channel))
            ?.start(start)
            ?.end(pageEnd)
        endpoint = endpoint?.maximumPerChannel(max)
        endpoint?.async { result, status ->
            try {
                if (!status.isError) {
                    result?.channels?.get(channel)?.forEach {
                        if (channel.endsWith("_plain"))
                            onMessage(it, null)
                        else
                            onMessage(it, decryptPayload(it.message))
                    }
                    result?.channels?.get(channel)?.let { items ->
                        onSuccess?.invoke(items)
                    }
                    // onComplete runs only when the reply has no channels and no next page.
                    if (result?.channels?.isEmpty() == true && result.page == null) onComplete?.invoke()
                } else {
                    if (status.statusCode == 403) {
                        LiveUtils.checkForPubNubToken(
                            {
                                status.retry()
                                retries++
                            },
                            true,
                        )
                    } else {
                        // Failures call onError every time, after scheduling up to three non-403
                        // retries.
                        if (retries < 3) {
                            status.retry()
                            retries++
                        }
                    }
                    onError?.invoke()
                }
                // onLoading(false) runs after success or failure, and also in the catch below if a
                // callback throws.
                onLoading?.invoke(false)
            } catch (e: Exception) {
                e.printStackTrace()
                logger.logError(
                    "pubnub live flow",
                    "",
                    e.cause?.message.orEmpty(),
                    channel,
                    "history",
                )
                onLoading?.invoke(false)
            }
        }
    }

    fun fetchChannelMetadata(channelName: String, onResult: (PNGetChannelMetadataResult) -> Unit) {
        var retries = 0
        pubNub
            ?.getChannelMetadata()
            ?.channel(channelName)
            ?.includeCustom(true)
            ?.async { result, status ->
                if (status.category == PNStatusCategory.PNUnexpectedDisconnectCategory || result == null) {
                    if (status.statusCode == 403) {
                        LiveUtils.checkForPubNubToken(
                            {
                                status.retry()
                                retries++
                            },
                            true,
                        )
                    } else {
                        if (retries <= 3) {
                            status.retry()
                            retries++
                        }
                    }
                } else {
                    onResult(result)
                }
            }
    }

    /**
     * Reads one uuid's presence state and reports its mute flag and uuid.
     */
    fun fetchPresenceState(
        channelName: String,
        uuid: String,
        onSuccess: (Boolean, String) -> Unit,
        onFailure: () -> Unit,
    ) {
        var retries = 0
        pubNub
            ?.getPresenceState()
            ?.channels(listOf(channelName))
            ?.uuid(uuid)
            ?.async { result, status ->
                if (!status.isError) {
                    // With no state for the channel the body is "{}", which gives the defaults
                    // below.
                    val state = result?.stateByUUID?.get(channelName)
                    val body = state?.toString() ?: "{}"
                    val json = JSONObject(body)
                    // A missing or non-boolean isMuted counts as muted: for {"uuid":"u1"} this
                    // yields true and "u1".
                    val isMuted =
                        if (json.has("isMuted")) json.get("isMuted") as? Boolean
                            ?: true
                        else true
                    // Without a string uuid in the state, the uuid from the status is used.
                    val eventUuid =
                        if (json.has("uuid")) json.get("uuid") as? String
                            ?: status.uuid
                        else status.uuid
                    onSuccess(
                        isMuted,
                        eventUuid,
                    )
                    println(result)
                } else {
                    println(status)
                    // onFailure runs before any retry is scheduled, so it may run again if the
                    // retry fails.
                    onFailure()
                    if (status.statusCode == 403) {
                        LiveUtils.checkForPubNubToken(
                            {
                                status.retry()
                                retries++
                            },
                            true,
                        )
                    } else {
                        // As in setPresence, non-403 failures retry at most three times.
                        if (retries < 3) {
                            status.retry()
                            retries++
                        }
                    }
                    logger.logError(
                        "pubnub live flow",
                        status.errorData.throwable.cause?.message.orEmpty(),
                        status.errorData.information,
                        channelName,
                        "get presence",
                    )
                }
            }
    }

    /** The uuids present on a channel (null when the reply holds no such channel). */
    fun fetchOccupants(channelName: String, onResult: (ArrayList<String>?) -> Unit) =
        fetchHereNow(channelName) { result ->
            onResult(result.channels?.get(channelName)?.occupants?.mapTo(ArrayList()) { it.uuid })
        }

    /**
     * Success needs no error, no unexpected disconnect and a non-null result; otherwise a 403 goes
     * to the token check and other failures retry while retries is at most 3.
     */
    fun fetchHereNow(channelName: String, onResult: (PNHereNowResult) -> Unit) {
        var retries = 0
        pubNub
            ?.hereNow()
            ?.channels(listOf(channelName))
            ?.includeUUIDs(true)
            ?.includeState(true)
            ?.async { result, status ->
                if (!status.isError && status.category != PNStatusCategory.PNUnexpectedDisconnectCategory && result != null) {
                    onResult(result)
                } else if (status.statusCode == 403) {
                    LiveUtils.checkForPubNubToken(
                        {
                            status.retry()
                            retries++
                        },
                        true,
                    )
                } else if (retries <= 3) {
                    status.retry()
                    retries++
                }
            }
    }
}
