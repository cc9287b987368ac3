/*
 * Loads and sends live-room gifts through the HTTP API, and passes a room's gift and wallet
 * messages from PubNub to callbacks. getGifts and sendGift build cold flows that run in the same
 * order. They check the network, emit loading, make sure a session or guest token exists, call the
 * API on the IO dispatcher, and turn every failure into an error Resource in one catch block.
 * getGifts also reads and writes a JSON cache keyed by room and source. onObserve and
 * onObserveReceiverWallet filter PubNub's shared message flow by a per-room channel name, parse
 * each message with Gson and record each step in dataStore. The wallet observer can also replay
 * channel history, flagged with value false.
 */
package unnamed

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.Wallet
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.gift.Gift
import noice.app.modules.live.model.gift.GiftRequest
import noice.app.modules.live.model.gift.SenderWallet
import noice.app.modules.live.model.gift.pubnub.GiftMessage
import noice.app.modules.live.stream.common.StreamState
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * analytics receives only the two log calls below; all other work goes through the API, cache,
 * PubNub and dataStore.
 */
class GiftRepository(private val analytics: RoomEventLogger) : BaseRepository() {
    /**
     * Used only by getGifts for the cache round trip; the PubNub parsers create a new Gson for
     * every message.
     */
    private val gson = Gson()

    /** The room's gift and receiver-wallet channels. */
    private object PubNubChannels {
        // A null room or id leaves only the suffix, so room id "42" gives "42_gift" but a null
        // room gives "_gift", and every id-less room maps to that same name.
        fun giftChannel(room: LiveRoom?): String = "${room?.id.orEmpty()}_gift"
        fun walletChannel(room: LiveRoom?): String = "${room?.id.orEmpty()}_wallet"
    }

    /** Runs [block] each time PubNub reports it is connected (again), while [scope] lives. */
    private fun doOnConnect(scope: CoroutineScope, block: () -> Unit) {
        // Every emission of statusFlow runs block again, not only the first one, so block can run
        // many times; collection stops when scope is cancelled.
        scope.launch(AppDispatchers.ioDispatcher) { PubNubController.statusFlow.collect { block() } }
    }

    fun logGiftIconClicked(state: StreamState) = analytics.logGiftIconClicked(
        state.room, state.role, state.isGiftReceiver
    )

    /**
     * The literal false is passed as the third argument, with role given by name; what that flag
     * means is up to analytics.
     */
    fun logGiftSent(state: StreamState) = analytics.logGiftSent(
        state.room, state.giftState, false, clientRole = state.role
    )

    fun getGifts(
        roomId: String,
        map: HashMap<String, String>,
        source: String?,
        isCache: Boolean
    ): Flow<Resource<ApiResponse<List<Gift?>>>?> {
        // With isCache false there is no key, so the cache is neither read nor written; otherwise
        // roomId and source are joined with no separator, e.g. room "r1" with a null source gives
        // "r1gifts".
        val cacheKey = if (isCache) roomId + (source ?: "gifts") else null
        return flow<Resource<ApiResponse<List<Gift?>>>?> {
            // fromCache becomes true only when a cached entry was parsed, and the final success
            // Resource carries it even though its data comes from the network.
            var fromCache = false
            var cachedData: ApiResponse<List<Gift?>>? = null
            if (!cacheKey.isNullOrEmpty()) {
                val cache = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
                // An absent or empty entry skips parsing; a parse failure is only printed, leaving
                // cachedData null and fromCache false, as if nothing were cached.
                if (!cache?.data.isNullOrEmpty()) {
                    try {
                        cachedData = gson.fromJson<ApiResponse<List<Gift?>>>(
                            cache?.data, object : TypeToken<ApiResponse<List<Gift?>>>() {}.type
                        )
                        fromCache = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Offline: serve the cached data if there is any
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                if (cachedData != null) {
                    emit(Resource.success(cachedData))
                } else {
                    emit(Resource.error(Resource.noInternetMessage))
                }
                // Ending here means the offline path never reaches the token check or the API
                // call.
                return@flow
            }

            // Loading carries the cached data, or null when there is none, so a caller can show
            // cached gifts while the request runs.
            emit(Resource.loading(cachedData))

            // No session token: a signed-in user is logged out, anyone else gets a guest token
            if (PrefUtils.token.isNullOrEmpty()) {
                // A logged-in non-guest without a token is logged out, and the flow completes
                // after loading with no further emission; guests and logged-out users go on to
                // request a guest token.
                if (!PrefUtils.isGuestUser && PrefUtils.isLoggedIn) {
                    PrefUtils.logout(context = BaseApplication.instance)
                    return@flow
                }
                val deviceId = Utils.getDeviceId()
                val tokenResponse = ApiRepository.getGuestToken(GuestTokenRequest(deviceId, "dasd"))
                // An unsuccessful response and an empty access token both throw ApiError, which
                // the catch block below turns into an apiError Resource instead of ending the flow
                // with an exception.
                if (!tokenResponse.isSuccessful) {
                    throw ApiError.create(tokenResponse.message())
                }
                if (tokenResponse.body()?.data?.accessToken.isNullOrEmpty()) {
                    throw ApiError.create(tokenResponse.message())
                }
                PrefUtils.saveGuestToken(tokenResponse.body()?.data?.accessToken.toString())
            }

            // The Resource or null computed on the IO dispatcher becomes the flow's last emission
            // after loading.
            emit(withContext(Dispatchers.IO) {
                val response = ApiRepository.fetchGifts(roomId, map, source)
                val body = response.body()
                val msg = response.message()
                if (response.isSuccessful && body != null) {
                    // Only a successful, non-null body is cached, serialized whole under cacheKey,
                    // so later offline or loading emissions can read it.
                    if (!cacheKey.isNullOrEmpty()) {
                        CacheUtils.putDataToCache(
                            LocalCacheData(
                                cacheKey, gson.toJson(body)
                            )
                        )
                    }
                    // The cast has no runtime check of the list's element type, because generic
                    // types are erased.
                    @Suppress("UNCHECKED_CAST")
                    Resource.successWithMessage(body as ApiResponse<List<Gift?>>, msg, fromCache)
                } else if (!response.isSuccessful && response.errorBody() != null) {
                    val error = response.errorBody()?.string()
                    var errorMsg: String = msg
                    // An HTTP 500 replaces the server's status message with the general_error
                    // string, or an empty string if resources is null; other codes keep
                    // response.message().
                    if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        val application = BaseApplication.instance
                        errorMsg = application.resources?.getString(R.string.general_error) ?: ""
                    }
                    // Each failed response with an error body is logged as an api_error event with
                    // its request, message and code before the throw.
                    val params = Bundle()
                    params.putString("api_request", response.raw().request.toString())
                    params.putString("api_error_message", errorMsg)
                    params.putString("api_error_code", response.code().toString())
                    params.putString("api_error_body", response.errorBody().toString())
                    AnalyticsTracker.logEventWithSession("api_error", params)
                    // The thrown ApiError carries the chosen message, the status code and the
                    // error body text read above, and is caught by the catch below.
                    throw ApiError(errorMsg, response.code(), error)
                } else {
                    // A success with a null body, or a failure with no error body, emits null
                    // rather than an error Resource.
                    null
                }
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            if (e is ApiError) {
                // The status code comes from the error's errorService chain and falls back to 0
                // when any link in it is null.
                emit(Resource.apiError(e.message, e, e.errorService?.httpBody?.statusCode ?: 0))
            } else if (e is Error) {
                emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
            } else {
                emit(Resource.error(e.message.toString(), e as Exception))
            }
        }
    }

    /**
     * history only decides whether this call subscribes to the gift channel and unsubscribes when
     * its job ends; no history is fetched here. Each parsed message reaches onObserve with true.
     */
    fun onObserve(
        room: LiveRoom?,
        scope: CoroutineScope,
        history: Boolean,
        onObserve: (value: Boolean, gift: GiftMessage?) -> Unit
    ) {
        val channelName = PubNubChannels.giftChannel(room)

        if (history) {
            PubNubController.subscribe(channelName, false)
            dataStore.storeSubscribe(channelName, false)
        }

        scope.launch(AppDispatchers.ioDispatcher) {
            // Collects until scope is cancelled; results that are not PNMessageResult, or that
            // belong to other channels, are dropped.
            PubNubController.messageFlow
                .filter { (it as? PNMessageResult)?.channel == channelName }
                .collect { result ->
                    val message = (result as? PNMessageResult)?.message
                    message?.let {
                        // The payload is parsed from its toString form; text that is not valid
                        // GiftMessage JSON is printed and dropped, and the collector keeps going.
                        val messageToString = it.toString()

                        val model = if (messageToString.isNotEmpty()) {
                            try {
                                Gson().fromJson<GiftMessage>(
                                    messageToString,
                                    object : TypeToken<GiftMessage>() {}.type
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        } else {
                            null
                        }
                        // this is the launched coroutine's scope, so its string tells dataStore
                        // which collector stored the message; unparsed messages are neither stored
                        // nor delivered.
                        model?.also { gift ->
                            dataStore.storeMessage(channelName, it.toString(), this.toString())
                            onObserve(true, gift)
                        }
                    }
                }

        }.apply {
            // When this call subscribed, the job's end for any reason, including cancellation of
            // scope, unsubscribes the channel and records the cause, which is null on normal
            // completion.
            if (history) {
                invokeOnCompletion { throwable ->
                    PubNubController.unsubscribe(channelName)
                    dataStore.storeError("$channelName", throwable)
                }
            }
        }
    }

    /**
     * Same live pattern as onObserve but for Wallet messages, with subscribe controlling the
     * subscription; history adds an optional one-time replay and another replay on every status
     * emission.
     */
    fun onObserveReceiverWallet(
        room: LiveRoom?,
        scope: CoroutineScope,
        subscribe: Boolean,
        history: PubNubSession.HistoryParams<Wallet>,
        onObserve: (value: Boolean, gift: Wallet?) -> Unit
    ) {
        val channelName = PubNubChannels.walletChannel(room)

        if (subscribe) {
            PubNubController.subscribe(channelName, false)
            dataStore.storeSubscribe(channelName, false)
        }

        scope.launch(AppDispatchers.ioDispatcher) {
            PubNubController.messageFlow
                .filter { (it as? PNMessageResult)?.channel == channelName }
                .collect { result ->
                    val message = (result as? PNMessageResult)?.message
                    message?.let {
                        val messageToString = it.toString()

                        val model = if (messageToString.isNotEmpty()) {
                            try {
                                Gson().fromJson<Wallet>(
                                    messageToString,
                                    object : TypeToken<Wallet>() {}.type
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        } else {
                            null
                        }
                        model?.also { wallet ->
                            dataStore.storeMessage(channelName, it.toString(), this.toString())
                            onObserve(true, wallet)
                        }
                    }
                }

        }.apply {
            if (subscribe) {
                invokeOnCompletion { throwable ->
                    PubNubController.unsubscribe(channelName)
                    dataStore.storeError("$channelName", throwable)
                }
            }
        }

        if (history.isFetchHistory) {
            PubNubController.fetchHistory(channelName, history.count) { result ->
                if (result?.messages.isNullOrEmpty()) history.onEmpty?.invoke()
                // When more than one entry is requested the list is reversed, e.g. entries w1, w2,
                // w3 are delivered as w3, w2, w1; a count of 1 or less keeps the order.
                val messages = if (history.count > 1) result?.messages?.reversed()
                else result?.messages

                messages?.forEach { item ->
                    var payload = item?.entry
                    // Entries on encrypted channels are decrypted before parsing, so the JSON
                    // below is plain text either way.
                    if (isEncryptedChannel(channelName)) {
                        payload = PubNubController.decryptPayload(payload)
                    }
                    val json = payload.toString()
                    val mod = if (json.isNotEmpty()) {
                        try {
                            Gson().fromJson<Wallet>(json, object : TypeToken<Wallet>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        null
                    }

                    mod?.let {
                        // Each parsed wallet is delivered with false and stored. When filter
                        // returns true for one, the callback returns there, skipping later entries
                        // and onComplete. A null filter never stops the loop.
                        if (history.filter?.invoke(it) == true) {
                            onObserve(false, it)
                            dataStore.storeHistoryItem("$channelName", "$payload")
                            return@fetchHistory // Exit if filter returns true
                        } else {
                            onObserve(false, it)
                            dataStore.storeHistoryItem("$channelName", "$payload")
                        }
                    }
                }

                // Reached only when no filter match stopped the loop; it gets the list in delivery
                // order, possibly null.
                history.onComplete?.invoke(messages)
            }
        }

        // Repeats the same replay on every status emission while scope lives, so wallets already
        // delivered can arrive again.
        if (history.isFetchOnConnect) {
            doOnConnect(scope) {
                PubNubController.fetchHistory(channelName, history.count) { result ->
                    if (result?.messages.isNullOrEmpty()) history.onEmpty?.invoke()
                    val messages = if (history.count > 1) result?.messages?.reversed()
                    else result?.messages

                    messages?.forEach { item ->
                        var payload = item?.entry
                        if (isEncryptedChannel(channelName)) {
                            payload = PubNubController.decryptPayload(payload)
                        }
                        val json = payload.toString()
                        val mod = if (json.isNotEmpty()) {
                            try {
                                Gson().fromJson<Wallet>(json, object : TypeToken<Wallet>() {}.type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        } else {
                            null
                        }

                        mod?.let {
                            if (history.filter?.invoke(it) == true) {
                                onObserve(false, it)
                                dataStore.storeHistoryItem("$channelName", "$payload")
                                // A match ends only this run's callback; the next status emission
                                // starts a fresh replay.
                                return@fetchHistory // Exit if filter returns true
                            } else {
                                onObserve(false, it)
                                dataStore.storeHistoryItem("$channelName", "$payload")
                            }
                        }
                    }

                    history.onComplete?.invoke(messages)
                }
            }
        }

    }

    /**
     * Same flow order as getGifts but with no cache: offline gives an error, loading carries null,
     * then the token check and the send call.
     */
    fun sendGift(
        roomId: String,
        giftRequest: GiftRequest,
        source: String?
    ): Flow<Resource<ApiResponse<SenderWallet>>?> {
        return flow<Resource<ApiResponse<SenderWallet>>?> {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                emit(Resource.error(Resource.noInternetMessage))
                return@flow
            }

            emit(Resource.loading(null))

            // No session token: a signed-in user is logged out, anyone else gets a guest token
            if (PrefUtils.token.isNullOrEmpty()) {
                // As in getGifts, a logged-in non-guest without a token is logged out and the flow
                // ends after loading.
                if (!PrefUtils.isGuestUser && PrefUtils.isLoggedIn) {
                    PrefUtils.logout(context = BaseApplication.instance)
                    return@flow
                }
                val deviceId = Utils.getDeviceId()
                val tokenResponse = ApiRepository.getGuestToken(GuestTokenRequest(deviceId, "dasd"))
                if (!tokenResponse.isSuccessful) {
                    throw ApiError.create(tokenResponse.message())
                }
                if (tokenResponse.body()?.data?.accessToken.isNullOrEmpty()) {
                    throw ApiError.create(tokenResponse.message())
                }
                PrefUtils.saveGuestToken(tokenResponse.body()?.data?.accessToken.toString())
            }

            emit(withContext(Dispatchers.IO) {
                val response = ApiRepository.sendGift(roomId, giftRequest, source)
                val body = response.body()
                val msg = response.message()
                if (response.isSuccessful && body != null) {

                    // fromCache is always false because sends are never cached.
                    Resource.successWithMessage(body, msg, false)
                } else if (!response.isSuccessful && response.errorBody() != null) {
                    val error = response.errorBody()?.string()
                    var errorMsg: String = msg
                    // Error handling matches getGifts: the general_error text for 500, an
                    // api_error event, then a thrown ApiError.
                    if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        val application = BaseApplication.instance
                        errorMsg = application.resources?.getString(R.string.general_error) ?: ""
                    }
                    val params = Bundle()
                    params.putString("api_request", response.raw().request.toString())
                    params.putString("api_error_message", errorMsg)
                    params.putString("api_error_code", response.code().toString())
                    params.putString("api_error_body", response.errorBody().toString())
                    AnalyticsTracker.logEventWithSession("api_error", params)
                    throw ApiError(errorMsg, response.code(), error)
                } else {
                    // Null is emitted when a success has no body or a failure has no error body.
                    null
                }
            })
        }.flowOn(Dispatchers.IO).catch { e ->
            if (e is ApiError) {
                emit(Resource.apiError(e.message, e, e.errorService?.httpBody?.statusCode ?: 0))
            } else if (e is Error) {
                emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
            } else {
                emit(Resource.error(e.message.toString(), e as Exception))
            }
        }

    }
}
