/*
 * Wraps the room moderation REST calls and the room's PubNub moderation channel. moderateUser and
 * updateModeratedUser each build a cold flow. The flow checks connectivity, emits loading and
 * makes the call on IO with the stored access token, first fetching a guest token when none is
 * stored. HTTP failures and thrown errors become Resource.error values before the flow is exposed
 * as LiveData. The PubNub methods use the channel "<roomId>_moderation", decrypt its entries
 * because that name never ends in "_plain", and pass parsed Moderation payloads to callbacks,
 * logging through sessionLogger. onModerateRestrictedAllowSelf sends its request through the held
 * LiveRepository instead.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import unnamed.PubNubSession.HistoryParams
import noice.app.enums.Moderate
import noice.app.modules.live.model.LiveRoom

/**
 * Repository for the room moderation endpoints. Each method returns LiveData that emits loading,
 * then success or error, built from a cold flow.
 */
// Merged copy: the members of ModerationRepository.kt (room moderation over PubNub, with the
// LiveRepository it was built with) follow the REST calls of this copy; that copy stays in pending.
class ModerationRepository(private val repository: LiveRepository = LiveRepository()) : GsonHolder() {

    /**
     * A single tagged logger that onModeration and loadHistory share for subscribe, message,
     * history and error records.
     */
    private val sessionLogger = PubNubSession.SessionLogger("ModerationRepository")

    /**
     * Nothing is sent until the returned LiveData becomes active. If offline, the observer sees
     * one value. If online, it sees loading and then a result, null or an error. A non-guest
     * session without a token sees only loading.
     */
    fun moderateUser(
        roomId: String,
        moderation: Moderation
    ): LiveData<Resource<ApiResponse<Any>>?> {
        // flowOn moves this block to IO. catch comes after it, so it handles the ApiErrors thrown
        // inside the request blocks as well as any other upstream exception.
        return flow {
            val cacheKey: String? = null
            val forceRefresh: Int? = null

            // forceRefresh is null, so useCache is 1, and every online run emits loading first.
            val useCache = forceRefresh ?: 1

            var hasCache = false
            var cachedData: ApiResponse<Any>? = null

            // -------- CACHE FETCH --------
            if (!cacheKey.isNullOrEmpty() && useCache == 1) {
                val cache = CacheUtils.getDatabase()
                    .localCacheDao()
                    .getCacheData(cacheKey)

                if (!cache?.data.isNullOrEmpty()) {
                    try {
                        cachedData = gson.fromJson(
                            cache?.data,
                            object : TypeToken<ApiResponse<Any>>() {}.type
                        )
                        hasCache = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        cachedData = null
                    }
                }
            }

            // -------- OFFLINE CHECK --------
            if (!NetworkUtils.isOnline(BaseApplication.getInstance())) {

                // The offline exit comes before loading, so the observer sees a single value: the
                // cached response if one was read, else a connection error.
                if (cachedData != null) {
                    emit(Resource.success(cachedData!!))
                } else {
                    emit(
                        Resource.error(Resource.connectionError)
                    )
                }
                return@flow
            }

            // -------- LOADING --------
            if (useCache == 1) {
                emit(Resource.loading(cachedData))
            }

            // Loading has already been emitted here, so a missing token still leaves loading as
            // the first value before the guest login or the session clear.
            if (!PrefUtils.getAccessToken().isNullOrEmpty()) {
                // -------- NETWORK CALL --------
                val result = withContext(Dispatchers.IO) {
                    val response =
                        ApiRepository.moderateUser(roomId, moderation)

                    val message = response.message().toString()

                    // A successful response with a null body, or a failure without an error body,
                    // falls to else and emits null. For example, a 204 with no body yields null.
                    when {
                        response.isSuccessful && response.body() != null -> {
                            val data = response.body()

                            if (!cacheKey.isNullOrEmpty() && useCache == 1) {
                                CacheUtils.putDataToCache(
                                    LocalCacheData(cacheKey, gson.toJson(data!!))
                                )
                            }

                            Resource.successWithMessage(
                                data,
                                message,
                                hasCache
                            )
                        }

                        !response.isSuccessful && response.errorBody() != null -> {
                            val errorBody = response.errorBody()?.string()

                            // A 500 status replaces the server's message with the app's
                            // general_error string. If resources are unavailable, this becomes an
                            // empty string. Any other code keeps response.message().
                            val finalMessage =
                                if (response.code() == 500)
                                    BaseApplication.getInstance()
                                        .resources
                                        ?.getString(R.string.general_error) ?: ""
                                else message

                            // The request, final message, code and error body go out as an
                            // api_error analytics event before the throw, so each failed call is
                            // recorded even though the error surfaces only through catch.
                            val bundle = Bundle().apply {
                                putString("api_request", response.raw().request.toString())
                                putString("api_error_message", finalMessage)
                                putString("api_error_code", response.code().toString())
                                putString("api_error_body", response.errorBody().toString())
                            }

                            AnalyticsTracker.logEventWithSession("api_error", bundle)

                            // Thrown rather than emitted, so the catch below builds the error
                            // Resource, including a status code parsed from the error body.
                            throw ApiError(finalMessage,
                                response.code(),
                                errorBody)
                        }

                        else -> null
                    }
                }

                // On the token path, this is the value that follows loading.
                emit(result)

            } else {
                // -------- LOGIN FLOW --------
                if (!PrefUtils.isGuest() && PrefUtils.hasSession()) {
                    // A signed-in non-guest user without a token has the session cleared. The flow
                    // then ends with only loading emitted, and no request is made.
                    PrefUtils.clearSession(context = BaseApplication.getInstance())
                    return@flow
                } else {

                    // Guests and users without a session get a guest token built from a JWT, store
                    // it, and then make the call once. A failed login or an empty token throws an
                    // ApiError that catch turns into an error Resource.
                    val jwt = AppUtils.buildJwt()

                    val request = GuestTokenRequest(jwt, "dasd")

                    val loginResult = ApiRepository
                        .fetchGuestToken(request)

                    if (!loginResult.isSuccessful) {
                        throw ApiError.fromMessage(loginResult.message())
                    }

                    val loginResponse: LoginResponse? = loginResult.body()?.data

                    if (loginResponse?.accessToken.isNullOrEmpty()) {
                        throw ApiError.fromMessage(loginResult.message())
                    }

                    // The token is stored before the retry below, so later calls take the token
                    // branch instead of logging in again.
                    PrefUtils.setAccessToken(
                        loginResult.body()?.data?.accessToken.toString()
                    )

                    // The retry's result is handled like the token path: data or null is emitted,
                    // and a failure is logged to analytics and thrown as ApiError.
                    emit(
                        withContext(Dispatchers.IO) {
                            val response =
                                ApiRepository.moderateUser(roomId, moderation)

                            val message = response.message().toString()

                            when {
                                response.isSuccessful && response.body() != null -> {
                                    val data = response.body()

                                    if (!cacheKey.isNullOrEmpty() && useCache == 1) {
                                        CacheUtils.putDataToCache(
                                            LocalCacheData(cacheKey, gson.toJson(data!!))
                                        )
                                    }

                                    Resource.successWithMessage(
                                        data,
                                        message,
                                        hasCache
                                    )
                                }

                                !response.isSuccessful && response.errorBody() != null -> {
                                    val errorBody = response.errorBody()?.string()

                                    val finalMessage =
                                        if (response.code() == 500)
                                            BaseApplication.getInstance()
                                                .resources
                                                ?.getString(R.string.general_error) ?: ""
                                        else message

                                    val bundle = Bundle().apply {
                                        putString("api_request", response.raw().request.toString())
                                        putString("api_error_message", finalMessage)
                                        putString("api_error_code", response.code().toString())
                                        putString("api_error_body", response.errorBody().toString())
                                    }

                                    AnalyticsTracker.logEventWithSession("api_error", bundle)

                                    throw ApiError(
                                        finalMessage,
                                        response.code(),
                                        errorBody
                                    )
                                }

                                else -> null
                            }
                        }
                    )
                }
            }

        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                if (e is ApiError) {
                    // The status code is parsed from the ApiError's errorService body; it is 0
                    // when there is no body or it carries no code.
                    val statusCode = e.errorService?.parseHttpBody()?.statusCode ?: 0
                    emit(Resource.error(e.message, e, statusCode))
                } else if (e is Error) {
                    // An Error is not an Exception, so its message is wrapped in a new Exception
                    // to fit Resource.error.
                    emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
                } else {
                    // Any remaining throwable is passed on with its message text.
                    emit(Resource.error(e.message.toString(), e as Exception))
                }
            }
            .asLiveData(Dispatchers.IO)
    }

    /**
     * Follows the same offline, loading, token, guest login and error handling as moderateUser,
     * but calls updateModeratedUser with the extra modId.
     */
    fun updateModeratedUser(
        roomId: String,
        moderation: Moderation,
        modId: String
    ): LiveData<Resource<ApiResponse<Any>>?> {
        return flow {
            val cacheKey: String? = null
            val forceRefresh: Int? = null

            val useCache = forceRefresh ?: 1

            var hasCache = false
            var cachedData: ApiResponse<Any>? = null

            // -------- CACHE FETCH --------
            if (!cacheKey.isNullOrEmpty() && useCache == 1) {
                val cache = CacheUtils.getDatabase()
                    .localCacheDao()
                    .getCacheData(cacheKey)

                if (!cache?.data.isNullOrEmpty()) {
                    try {
                        cachedData = gson.fromJson(
                            cache?.data,
                            object : TypeToken<ApiResponse<Any>>() {}.type
                        )
                        hasCache = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        cachedData = null
                    }
                }
            }

            // -------- OFFLINE CHECK --------
            if (!NetworkUtils.isOnline(BaseApplication.getInstance())) {

                if (cachedData != null) {
                    emit(Resource.success(cachedData))
                } else {
                    emit(
                        Resource.error(Resource.connectionError)
                    )
                }
                return@flow
            }

            // -------- LOADING --------
            if (useCache == 1) {
                emit(Resource.loading(cachedData))
            }

            if (!PrefUtils.getAccessToken().isNullOrEmpty()) {
                // -------- NETWORK CALL --------
                val result = withContext(Dispatchers.IO) {
                    val response =
                        ApiRepository.updateModeratedUser(roomId, moderation, modId)

                    val message = response.message().toString()

                    when {
                        response.isSuccessful && response.body() != null -> {
                            val data = response.body()

                            if (!cacheKey.isNullOrEmpty() && useCache == 1) {
                                CacheUtils.putDataToCache(
                                    LocalCacheData(cacheKey, gson.toJson(data!!))
                                )
                            }

                            Resource.successWithMessage(
                                data,
                                message,
                                hasCache
                            )
                        }

                        !response.isSuccessful && response.errorBody() != null -> {
                            val errorBody = response.errorBody()?.string()

                            val finalMessage =
                                if (response.code() == 500)
                                    BaseApplication.getInstance()
                                        .resources
                                        ?.getString(R.string.general_error) ?: ""
                                else message

                            val bundle = Bundle().apply {
                                putString("api_request", response.raw().request.toString())
                                putString("api_error_message", finalMessage)
                                putString("api_error_code", response.code().toString())
                                putString("api_error_body", response.errorBody().toString())
                            }

                            AnalyticsTracker.logEventWithSession("api_error", bundle)

                            throw ApiError(finalMessage,
                                response.code(),
                                errorBody)
                        }

                        else -> null
                    }
                }

                emit(result)

            } else {
                // -------- LOGIN FLOW --------
                if (!PrefUtils.isGuest() && PrefUtils.hasSession()) {
                    PrefUtils.clearSession(context = BaseApplication.getInstance())
                    return@flow
                } else {

                    val jwt = AppUtils.buildJwt()

                    val request = GuestTokenRequest(jwt, "dasd")

                    val loginResult = ApiRepository
                        .fetchGuestToken(request)

                    if (!loginResult.isSuccessful) {
                        throw ApiError.fromMessage(loginResult.message())
                    }

                    val loginResponse: LoginResponse? = loginResult.body()?.data

                    if (loginResponse?.accessToken.isNullOrEmpty()) {
                        throw ApiError.fromMessage(loginResult.message())
                    }

                    PrefUtils.setAccessToken(
                        loginResult.body()?.data?.accessToken.toString()
                    )

                    emit(
                        withContext(Dispatchers.IO) {
                            val response =
                                ApiRepository.updateModeratedUser(roomId, moderation, modId)

                            val message = response.message().toString()

                            when {
                                response.isSuccessful && response.body() != null -> {
                                    val data = response.body()

                                    if (!cacheKey.isNullOrEmpty() && useCache == 1) {
                                        CacheUtils.putDataToCache(
                                            LocalCacheData(cacheKey, gson.toJson(data!!))
                                        )
                                    }

                                    Resource.successWithMessage(
                                        data,
                                        message,
                                        hasCache
                                    )
                                }

                                !response.isSuccessful && response.errorBody() != null -> {
                                    val errorBody = response.errorBody()?.string()

                                    val finalMessage =
                                        if (response.code() == 500)
                                            BaseApplication.getInstance()
                                                .resources
                                                ?.getString(R.string.general_error) ?: ""
                                        else message

                                    val bundle = Bundle().apply {
                                        putString("api_request", response.raw().request.toString())
                                        putString("api_error_message", finalMessage)
                                        putString("api_error_code", response.code().toString())
                                        putString("api_error_body", response.errorBody().toString())
                                    }

                                    AnalyticsTracker.logEventWithSession("api_error", bundle)

                                    throw ApiError(
                                        finalMessage,
                                        response.code(),
                                        errorBody
                                    )
                                }

                                else -> null
                            }
                        }
                    )
                }
            }

        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                if (e is ApiError) {
                    val statusCode = e.errorService?.parseHttpBody()?.statusCode ?: 0
                    emit(Resource.error(e.message, e, statusCode))
                } else if (e is Error) {
                    emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
                } else {
                    emit(Resource.error(e.message.toString(), e as Exception))
                }
            }
            .asLiveData(Dispatchers.IO)
    }


    // ---- from ModerationRepository.kt

    fun onModerateRestrictedAllowSelf(room: LiveRoom?, scope: CoroutineScope) =
        scope.launch {
            // Returns the launched Job. Only a RESTRICTED or DEMOTED status triggers a request; a
            // null room or moderation makes none.
            val moderation = room?.agoraToken?.moderation
            if (moderation?.status == Moderate.RESTRICTED.action || moderation?.status == Moderate.DEMOTED.action) {
                var status = Moderate.ALLOWED.action
                val user = PrefUtils.currentUser()
                // Sends the current user with ALLOWED, reusing the moderation id as both the
                // body's id and the separate id argument. The flow is collected only to drive the
                // call.
                repository.moderateUser(
                    room?.id.orEmpty(),
                    Moderation(
                        user?.id,
                        status,
                        moderation.id
                    ),
                    moderation.id.orEmpty()
                )
                    .toFlow()
                    .collect {
                        // the response is not needed
                    }
            }
        }

    /**
     * Subscribes to the room's moderation channel and may also read history. onObserve gets true
     * for live payloads and false for history. The default filter accepts entries with a non-empty
     * participantUserId.
     */
    fun onModeration(
        room: LiveRoom,
        scope: CoroutineScope,
        history: HistoryParams<Moderation> = HistoryParams(
            10,
            false,
            filter = { !it?.participantUserId.isNullOrEmpty() }
        ),
        onObserve: (Boolean, Moderation) -> Unit
    ) {
        // For a room with id "42", this is "42_moderation"; a null id gives "_moderation".
        val channel = moderationChannel(room)
        PubNubController.run {
            subscribe(channel, false)
            sessionLogger.logPresence(channel, "subscribe")
            // The collector runs on Dispatchers.IO, so onObserve is called off the main thread for
            // live messages.
            scope
                .launch(Dispatchers.IO) {
                    // Only PNMessageResult items on this channel pass; other event kinds and
                    // channels are dropped before parsing.
                    messageFlow.filter {
                        (it as? PNMessageResult)?.channel == channel
                    }.collect {
                        (it as? PNMessageResult)?.message?.let { payloadEntry ->
                            val payload = DeviceInfo.parseEntry<Moderation>(payloadEntry.toString())
                            // Entries that do not parse as Moderation are dropped without a log or
                            // a callback.
                            if (payload != null) {
                                sessionLogger.logMessage(
                                    channel,
                                    payloadEntry.toString(),
                                    this@launch.toString()
                                )
                                onObserve.invoke(true, payload)
                            }
                        }
                    }
                }
                .invokeOnCompletion {
                    // Runs when the collector ends for any reason, including the scope's
                    // cancellation, so the subscription lasts until the job ends.
                    unsubscribe(channel)
                    // A null cause means normal completion and is not logged; a cancellation
                    // passes a CancellationException, which is logged.
                    it?.let { cause -> sessionLogger.logError(channel, cause) }
                }

            // This fetch is started directly by the caller. isFetchOnConnect starts another in a
            // new coroutine, so setting both fetches the history twice.
            if (history.isFetchHistory) {
                fetchHistory(channel, history.count) { history0 ->
                    if (history0.messages.isNullOrEmpty()) {
                        // onEmpty fires for a null or empty page. Processing still reaches
                        // onComplete, with null or an empty list.
                        history.onEmpty?.invoke()
                    }
                    // With a count above 1, toList copies the entries into a new list before
                    // iterating; a count of 1 iterates the returned list itself.
                    val copyList =
                        if (history.count > 1) history0.messages?.toList() else history0.messages
                    copyList?.forEach {
                        // shouldDecrypt is true for every "_moderation" channel, since none ends
                        // in "_plain", so each history entry is decrypted before parsing.
                        val payloadCached =
                            if (shouldDecrypt(channel)) decryptPayload(it?.entry) else it?.entry
                        val payload = DeviceInfo.parseEntry<Moderation>(payloadCached.toString())
                        if (payload != null) {
                            // The first entry passing the filter is delivered and then ends the
                            // callback, so later entries and onComplete are skipped. Entries
                            // failing the filter are delivered and iteration continues. Example
                            // with the default filter: participantUserId "", "7", "9" delivers the
                            // first two, and onComplete is not called.
                            if (history.filter?.invoke(payload) == true) {
                                onObserve.invoke(false, payload)
                                sessionLogger.logHistory(channel, payloadCached.toString())
                                return@fetchHistory
                            } else {
                                onObserve.invoke(false, payload)
                                sessionLogger.logHistory(channel, payloadCached.toString())
                            }
                        }
                    }
                    history.onComplete?.invoke(copyList)
                }
            }
            if (history.isFetchOnConnect) {
                // Launched in the caller's scope with that scope's own dispatcher rather than IO,
                // and cancelled along with it.
                scope.launch {
                    fetchHistory(
                        channel,
                        history.count
                    ) { history0 ->

                        if (history0.messages.isNullOrEmpty()) {
                            history.onEmpty?.invoke()
                        }
                        val copyList =
                            if (history.count > 1) history0.messages?.toList() else history0.messages
                        copyList?.forEach {
                            val payloadCached =
                                if (shouldDecrypt(channel)) decryptPayload(it?.entry) else it?.entry
                            val payload = DeviceInfo.parseEntry<Moderation>(payloadCached.toString())
                            if (payload != null) {
                                if (history.filter?.invoke(payload) == true) {
                                    onObserve.invoke(false, payload)
                                    sessionLogger.logHistory(
                                        channel,
                                        payloadCached.toString()
                                    )
                                    return@fetchHistory
                                } else {
                                    onObserve.invoke(false, payload)
                                    sessionLogger.logHistory(
                                        channel,
                                        payloadCached.toString()
                                    )
                                }
                            }
                        }
                        history.onComplete?.invoke(copyList)
                    }
                }
            }
        }
    }

    /**
     * Reads history once, without subscribing or live delivery. onEmpty and onComplete are used
     * only through the default history; a caller passing its own history must put those callbacks
     * in it.
     */
    fun loadHistory(
        room: LiveRoom,
        onEmpty: (() -> Unit),
        onComplete: ((List<*>?) -> Unit)? = null,
        history: HistoryParams<Moderation> = HistoryParams(
            10,
            false,
            false,
            onEmpty,
            onComplete,
            { !it?.participantUserId.isNullOrEmpty() }
        ),
        onHistory: (Moderation) -> Unit
    ) {
        val channel = moderationChannel(room)
        PubNubController.run {
            // Uses the same per-entry rules as onModeration's history: decryption for the
            // moderation channel, parse failures skipped, and the first filter match delivered
            // last.
            fetchHistory(channel, history.count) { history0 ->
                if (history0.messages.isNullOrEmpty()) {
                    history.onEmpty?.invoke()
                }
                val copyList =
                    if (history.count > 1) history0.messages?.toList() else history0.messages
                copyList?.forEach {
                    val payloadCached =
                        if (shouldDecrypt(channel)) decryptPayload(it?.entry) else it?.entry
                    val payload = DeviceInfo.parseEntry<Moderation>(payloadCached.toString())
                    if (payload != null) {
                        if (history.filter?.invoke(payload) == true) {
                            onHistory.invoke(payload)
                            sessionLogger.logHistory(
                                channel,
                                payloadCached.toString()
                            )
                            // Returning here skips the onComplete call below.
                            return@fetchHistory
                        } else {
                            onHistory.invoke(payload)
                            sessionLogger.logHistory(
                                channel,
                                payloadCached.toString()
                            )
                        }
                    }
                }
                // Reached only when no parsed entry matched the filter; it receives null when the
                // page had no message list.
                history.onComplete?.invoke(copyList)
            }
        }
    }

    /** Channels ending in "_plain" carry plain JSON; the others are encrypted (as in PubNubSession). */
    private fun shouldDecrypt(channel: String): Boolean = !channel.endsWith("_plain")

    /** The room's moderation channel. */
    private fun moderationChannel(room: LiveRoom?): String = "${room?.id.orEmpty()}_moderation"
}
