/*
 * Connects live-room reactions to a PubNub channel and to a REST endpoint. onReaction derives the
 * room's reaction channel, collects matching messages from the shared
 * PubNubController.messageFlow, parses them with Gson into Reaction, records them in dataStore and
 * passes them to onObserve with true; its history callback passes past entries with false.
 * postFirstEvent builds a Flow that may first obtain a guest token, then calls fetchRemoteReaction
 * and turns thrown errors into Resource values in its catch. postReaction publishes to the channel
 * name that onReaction listens on.
 */
package unnamed

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pubnub.api.models.consumer.history.PNHistoryItemResult
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.reaction.Reaction
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class ReactionRepository : BaseRepository() {
    /** Listens for reactions on the room's reaction channel and replays the channel history. */
    fun onReaction(room: LiveRoom?, scope: CoroutineScope, publish: Boolean, onObserve: (Boolean, Reaction) -> Unit) {
        // postReaction derives the channel the same way, so publishing and listening target the
        // same channel for a given room.
        val roomId: String = RoomKeys.reactionChannel().invoke(room)

        val historyParams = PubNubSession.HistoryParams<Reaction>()
        val pnChannel = roomId
        // Subscribing only when publish is true is paired with invokeOnCompletion below, which
        // unsubscribes under the same condition, so the subscription lasts as long as the
        // collecting coroutine.
        if (publish){
            PubNubController.subscribe(roomId, false)
            dataStore.storeSubscribe(roomId, false)
        }
        // messageFlow carries results for every channel, hence the filter; collection runs until
        // the scope is cancelled.
        scope.launch(ViewHelper.getDefaultDispatcher()) {
                PubNubController.messageFlow
                    .filter { (it as? PNMessageResult)?.channel == pnChannel }
                    .collect { (it as? PNMessageResult)?.message?.let { message ->

                        val reaction: Reaction? = message.let { msg ->
                            val json = msg.toString()
                            // An empty string is skipped, and a parse failure is logged and yields
                            // null, so a malformed message is dropped without ending the
                            // collection.
                            if (json.isNotEmpty()) {
                                try {
                                    return@let Gson().fromJson(json, object : TypeToken<Reaction?>() {}.type)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            null
                        }
                        // Only parsed reactions are stored and delivered; the true flag marks them
                        // as live rather than history.
                        reaction?.let {
                            val message = message.toString()
                            dataStore.storeMessage(roomId, message, this@launch.toString())
                            onObserve(true, it)
                        }

                    } }
        }.invokeOnCompletion{
            // it is the completion cause, null on normal completion and the cancellation exception
            // when the scope is cancelled.
            if (publish){
                PubNubController.unsubscribe(roomId)
                dataStore.storeError(roomId, it)
            }
        }

        // With count above 1 the page is walked in reverse, e.g. count 3 and messages [a, b, c]
        // are handled as c, b, a.
        val callback: (PNHistoryResult?) -> Unit = callback@{ result ->
            val messages: List<PNHistoryItemResult?>? = if (historyParams.count > 1) result?.messages?.reversed() else result?.messages
            // onEmpty fires for both null and empty results; forEach then does nothing and
            // onComplete still receives the null or empty list.
            if (messages == null || messages.isEmpty()) historyParams.onEmpty?.invoke()
            messages?.forEach { msg ->
                var unwrap = msg?.entry
                // Entries of encrypted channels are decrypted before parsing
                if (isEncryptedChannel(roomId)) {
                    // Decryption runs before toString so the parser sees the plain payload.
                    unwrap = PubNubController.decryptPayload(unwrap)
                }

                val reaction: Reaction? = unwrap.toString().let { json ->
                    if (json.isNotEmpty()) {
                        try {
                            return@let Gson().fromJson(json, object : TypeToken<Reaction?>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()

                        }
                    }
                    null
                }
                reaction?.let {
                    // A match needs a filter that returns true; the matching reaction is delivered
                    // and stored, then return@callback leaves the whole callback, skipping the
                    // remaining entries and onComplete. Non-matching reactions are handled the
                    // same way but the loop continues.
                    val match = historyParams.filter?.invoke(it) == true
                    if (match) {
                        onObserve(false, it)
                        dataStore.storeHistoryItem(roomId, unwrap.toString())
                        return@callback
                    }
                   onObserve(false, it)
                    dataStore.storeHistoryItem(roomId, unwrap.toString())

                }
            }
          historyParams.onComplete?.invoke(messages)
        }
        // With both flags set, history is fetched twice and the callback runs once per result.
        if (historyParams.fetchEnabled) PubNubController.fetchHistory(roomId, historyParams.count, callback)
        if (historyParams.retryEnabled) scope.launchWithRetry { PubNubController.fetchHistory(roomId, historyParams.count, callback) }
    }
    /**
     * retryCount and dataKey are fixed to null here, so retryAttempt is 1, the cache lookup is
     * skipped and cachedReaction stays null.
     */
    fun postFirstEvent(request: Reaction):Flow<Resource<ApiResponse<Any>>?> = flow<Resource<ApiResponse<Any>>?> {
       val retryCount: Int? = null
        val dataKey: String? = null
        val defaultDispatcher = Dispatchers.IO
        var retryAttempt = retryCount ?: 1
        var cachedReaction: ApiResponse<Any>? = null
        var fromCache = false
        if (!dataKey.isNullOrEmpty() && retryAttempt == 1) {
            val cacheEntry = CacheUtils.getDatabase().localCacheDao().getCacheData(dataKey)
            if (!cacheEntry?.data.isNullOrEmpty()) {
                try {
                    val typeToken = object : TypeToken<ApiResponse<Any>>() {}.type
                    cachedReaction = Gson().fromJson(cacheEntry?.data, typeToken)
                    fromCache = true
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

        val isNetworkConnected = NetworkUtils.isConnected(BaseApplication.getInstance())
        // Offline emits exactly one value, the cached response if one was parsed, otherwise a
        // connection error, and no request is made.
        if (!isNetworkConnected) {
            val cachedData = cachedReaction
            if (cachedData != null) {
                emit(Resource.fromCache(cachedData))
            } else {
                emit(Resource.error(Resource.getConnectionError()))
            }
        } else {
            // Loading is emitted only on the first attempt, carrying any cached value.
            if (retryAttempt == 1) {
                emit(Resource.loading(cachedReaction))
            }
            if (PrefUtils.getAccessToken().isNullOrEmpty()) {
                // Without a guest token and with a logout pending, the session is cleared and the
                // flow ends after emitting only the loading value.
                if (!PrefUtils.getHasGuestToken() && PrefUtils.isPendingLogout()) {
                    PrefUtils.clearSession(context = BaseApplication.getInstance())
                    return@flow
                }

                val jwtToken = AppUtils.buildJwt()
                val guestRequest = GuestTokenRequest(jwtToken, "dasd")

                val tokenApiResponse = ApiRepository.fetchGuestToken(guestRequest)
                // Thrown ApiError values are caught by the catch operator below and emitted as
                // Resource.apiError.
                if (!tokenApiResponse.isSuccessful) {
                    throw ApiError.ApiErrorFactory.fromMessage(tokenApiResponse.message())
                }

                val responseEnvelope = tokenApiResponse.body()
                val accessToken = responseEnvelope?.data?.accessToken
                // A successful response with no token is treated as a failure.
                if (accessToken.isNullOrEmpty()) {
                    throw ApiError.ApiErrorFactory.fromMessage(tokenApiResponse.message())
                }

                PrefUtils.setAccessToken(accessToken)
            }

            // fetchRemoteReaction may return null, which is emitted as a null element.
            val remoteResponse = withContext(defaultDispatcher) {
                fetchRemoteReaction(dataKey, retryAttempt, fromCache, request)
            }
            emit(remoteResponse)
        }
    }.flowOn(Dispatchers.IO )
        .catch { exception ->
            when (exception) {
                is ApiError -> {
                    // The status code falls back to 0 when the error body cannot be parsed.
                    val httpCode = exception.errorService?.parseHttpBody()?.statusCode ?: 0
                    emit(Resource.apiError(exception.message, exception, httpCode))
                }
                is Error -> {
                    // Resource.error takes an Exception, so an Error's message is wrapped in a new
                    // Exception.
                    emit(Resource.error(exception.message.toString(), Exception(exception.message.toString())))
                }
                else -> {
                    emit(Resource.error(exception.message.toString(), exception as Exception))
                }
            }
        }
    /**
     * Returns success when the response succeeds with a body, caching it only for a non-empty
     * dataKey on the first attempt; throws ApiError after logging an analytics event when the
     * response fails with an error body; otherwise returns null.
     */
    private suspend fun fetchRemoteReaction(
        dataKey: String?,
        retryAttempt: Int,
        isFromCache: Boolean,
        request: Reaction
    ): Resource<ApiResponse<Any>>? {
        val reactionResponse = ApiRepository.postReactionFirstEvent(request)
        var errorMessage = reactionResponse.message().toString()
        val reaction = reactionResponse.body()
        if (reactionResponse.isSuccessful && reaction != null) {
            if (!dataKey.isNullOrEmpty() && retryAttempt == 1) {
                val payload = Gson().toJson(reaction)
                CacheUtils.putDataToCache(LocalCacheData(dataKey, payload))
            }
            return Resource.success(reaction, errorMessage, isFromCache)
        }

        val errorBody = if (!reactionResponse.isSuccessful && reactionResponse.errorBody() != null) {
            // The error body is read into a string once, since an OkHttp response body can be
            // consumed only once.
            reactionResponse.errorBody()?.string()
        } else {
            null
        }

        if (!reactionResponse.isSuccessful && reactionResponse.errorBody() != null) {
            // A 500 response replaces the server message with the app's general error string,
            // falling back to empty when resources are unavailable.
            if (reactionResponse.code() == 500) {
                errorMessage = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
            }

            val firebaseParams = Bundle().apply {
                putString("api_request", reactionResponse.raw().request.toString())
                putString("api_error_message", errorMessage)
                putString("api_error_code", reactionResponse.code().toString())
                putString("api_error_body", reactionResponse.errorBody().toString())
            }
            AnalyticsTracker.logEventWithSession("api_error", firebaseParams)
            throw ApiError(errorMessage, reactionResponse.code(), errorBody)
        }
        return null
    }
    /** Publishes a reaction to the room's reaction channel. */
    fun postReaction(room: LiveRoom?, reaction: Reaction) {
        val roomId: String = RoomKeys.reactionChannel().invoke(room)
        // Only success is handled, saving a timestamp under the channel name; errors and loading
        // are ignored.
        PubNubController.publish(reaction, roomId, onResult = {
            dataStore.saveTimestamp(roomId, reaction.toString());
        },
            onError = {

            },
            onLoading = {
        })
    }
}
