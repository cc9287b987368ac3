/*
 * Wraps the live-room endpoints of ApiRepository: each method makes one suspend call and turns the
 * HTTP response into a single Resource. The call runs on Dispatchers.IO through flowOn. The catch
 * placed after flowOn turns any exception, including the ApiError thrown for a rejected response,
 * into an error Resource. Some methods return the Flow for the caller to collect; the rest wrap it
 * with asLiveData, which starts the request when the LiveData gets an active observer. Three
 * methods also store the JSON of a successful body through CacheUtils when forceRefresh is true,
 * using the inherited gson.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import noice.app.modules.live.model.AgoraToken
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.LiveReminder
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.ParticipantProfile
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.RandomTitle
import noice.app.modules.live.model.block.ModeratedUser
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.model.gift.pubnub.PubNubKeys
import noice.app.modules.live.model.summary.LiveStats
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils
import okhttp3.MultipartBody

/**
 * Every call builds a cold flow, so the request runs again each time it is collected. Success
 * always means a 2xx status and a non-null body; anything else becomes an ApiError, which reaches
 * the caller as an error Resource with its status code (a failed call too) rather than a thrown
 * exception.
 */
class AgoraTokenRepository : GsonHolder() {

    /**
     * Unlike the other methods, this one delegates to createRoomResourceFetch with a null key,
     * mode 0 and false, so nothing is cached and the success Resource carries false. The helper
     * throws ApiError only for a failed response with an error body. On a 500 that error's message
     * is the app's general error text, not the server's.
     */
    fun createPlusRoom(request: CreateRoomRequest): LiveData< Resource<ApiResponse<LiveRoom>> > {
        val flow = flow {
            val resource = createRoomResourceFetch(null, 0, this@AgoraTokenRepository, false, request)
            // The helper returns null for a successful response with a null body and for a failure
            // without an error body; nothing is emitted then, so the LiveData never gets a value,
            // neither success nor error.
            if(resource != null) {
                emit(resource)
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        // A new LiveData is built on every call, so each call to this method issues its own
        // request once observed; the collection runs in the IO context.
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * Sends the same request type as createPlusRoom, but to ApiRepository.createRoom with the
     * check done inline, so a failure without an error body still ends as an error Resource rather
     * than no value.
     */
    fun createRoom(request: CreateRoomRequest): LiveData< Resource<ApiResponse<LiveRoom>> > {
        val flow = flow {
            val resource = ApiRepository.createRoom(request)
            // A 2xx response whose body is null fails this test and goes to the else branch. For
            // example, a 204 surfaces as an error Resource with statusCode 204, not as success.
            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                // errorBody()?.string() reads the error text once, or gives null when there is
                // none. For example, a 404 becomes an error Resource with statusCode 404, while an
                // exception with no status, such as a connection failure, gets 0 in the catch
                // below.
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * Passes roomId, id, source and the PinChat to ApiRepository.deleteChat; the body type is Any,
     * so only its presence is checked.
     */
    fun pinChat(roomId: String, id: String, source: String, chat: PinChat): LiveData< Resource<ApiResponse<Any>> > {
        val flow = flow {
            val resource = ApiRepository.deleteChat(roomId, id, source, chat)
            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * Passes id and pinId to ApiRepository.deletePinChat and reports only success with a body or
     * an error.
     */
    fun unpinChat(id: String, pinId: String): LiveData< Resource<ApiResponse<Any>> > {
        val flow = flow {
            val resource = ApiRepository.deletePinChat(id, pinId)
            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * Identical to updateRoomSettings' twin updateRoomDetails: both send the CreateRoomRequest to
     * ApiRepository.updateRoom, so a change to one does not carry over to the other.
     */
    fun updateRoomSettings(roomId: String, request: CreateRoomRequest): LiveData< Resource<ApiResponse<Boolean>> > {
        val flow = flow {
            val resource = ApiRepository.updateRoom(roomId, request)

            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * Each call gives a new LiveData and a new token request; nothing here refreshes or keeps a
     * token.
     */
    fun getAgoraToken(id: String): LiveData< Resource<ApiResponse<AgoraToken>> > {
        val flow = flow {
            val resource = ApiRepository.fetchAgoraToken(id)
            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * The map is captured by reference and read only when the flow is collected, so changes made
     * to it between this call and collection are sent to ApiRepository.fetchBlockList too.
     */
    fun getModeratedUsers(roomId: String, map: HashMap<String, String>): Flow<Resource<ApiResponse<MutableList<ModeratedUser>>>> = flow {
        val resource = ApiRepository.fetchBlockList(roomId, map)
        if(resource.isSuccessful && resource.body() != null) {
            emit(Resource.success(resource.body()!!, resource.message(), false))
        } else {
            throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }

    /**
     * Passes the page string to ApiRepository.fetchConfiguration; the body type is Any, so the
     * caller interprets it.
     */
    fun fetchPage(page: String): Flow<Resource<ApiResponse<Any>>> = flow {
        val resource = ApiRepository.fetchConfiguration(page)
        if(resource.isSuccessful && resource.body() != null) {
            emit(Resource.success(resource.body()!!, resource.message(), false))
        } else {
            throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }

    /**
     * Calls ApiRepository.removeReminder with the room id and the stored user's id; with no stored
     * user the empty string is sent in its place.
     */
    fun isRoomActive(roomId: String): Flow<Resource<ApiResponse<Boolean>>> = flow {
        val resource = ApiRepository.removeReminder(roomId, PrefUtils.getUser()?.id.orEmpty())
        if(resource.isSuccessful && resource.body() != null) {
            emit(Resource.success(resource.body()!!, resource.message(), false))
        } else {
            throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }

    /**
     * Takes no arguments, yet nothing is kept between calls: each LiveData sends its own request.
     */
    fun getPubNubKeys(): LiveData< Resource<ApiResponse<PubNubKeys>> > {
        val flow = flow {
            val resource = ApiRepository.fetchPubNubKeys()

            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * An empty list is still a non-null body, so it counts as success, not error.
     */
    fun getRandomTitles(map: HashMap<String, String>): Flow<Resource<ApiResponse<MutableList<RandomTitle>>>> = flow {
        val resource = ApiRepository.fetchRandomRoomTitles(map)
        if(resource.isSuccessful && resource.body() != null) {
            emit(Resource.success(resource.body()!!, resource.message(), false))
        } else {
            throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }

    /**
     * Same steps as fetchLiveRoom. For example, forceRefresh = true with id "abc" stores the JSON
     * of the whole ApiResponse under "abc" before emitting; forceRefresh = false or an empty id
     * skips the write. Nothing is read from the cache here, so what is emitted comes only from the
     * network or from the catch.
     */
    fun getLiveRoom(id: String, map: HashMap<String, String>, forceRefresh: Boolean = false): LiveData< Resource<ApiResponse<LiveRoom>> > {
        // the response is cached under the room id only when requested
        val cacheKey = if(forceRefresh) {
            id
        } else {
            null
        }

        val flow = flow {
            val resource = ApiRepository.getLiveRoom(id, map)

            if(resource.isSuccessful && resource.body() != null) {
                // The cache write comes before emit, so the entry exists by the time observers see
                // success; if the write throws, the catch emits an error Resource instead of the
                // fetched room.
                if(!cacheKey.isNullOrEmpty()) {
                    CacheUtils.putDataToCache(LocalCacheData(cacheKey, gson.toJson(resource.body())))
                }
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * Same request and caching as getLiveRoom, both calling ApiRepository.getLiveRoom with the id
     * and map.
     */
    fun fetchLiveRoom(id: String, map: HashMap<String, String>, forceRefresh: Boolean = false): LiveData< Resource<ApiResponse<LiveRoom>> > {
        // the response is cached under the room id only when requested
        val cacheKey = if(forceRefresh) {
            id
        } else {
            null
        }

        val flow = flow {
            val resource = ApiRepository.getLiveRoom(id, map)

            if(resource.isSuccessful && resource.body() != null) {
                if(!cacheKey.isNullOrEmpty()) {
                    CacheUtils.putDataToCache(LocalCacheData(cacheKey, gson.toJson(resource.body())))
                }
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * Sends the Moderation for the room to ApiRepository.moderateUser; the untyped body is only
     * checked for being non-null.
     */
    fun moderateRoom(roomId: String, moderation: Moderation): LiveData< Resource<ApiResponse<Any>> > {
        val flow = flow {
            val resource = ApiRepository.moderateUser(roomId, moderation)

            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * The key is fixed when this method is called and holds only the user id, so the same user's
     * profile fetched in different rooms shares one cache key. The Flow is returned, so the cache
     * write happens only when the caller collects.
     */
    fun getParticipantProfile(roomId: String, userId: String, forceRefresh: Boolean): Flow<Resource<ApiResponse<ParticipantProfile>>> {
        // the response is cached under the user id only when requested
        val cacheKey = if(forceRefresh) {
            userId
        } else {
            null
        }

        return flow {
            val resource = ApiRepository.fetchParticipant(roomId, userId)
            if(resource.isSuccessful && resource.body() != null) {
                if(!cacheKey.isNullOrEmpty()) {
                    CacheUtils.putDataToCache(LocalCacheData(cacheKey, gson.toJson(resource.body())))
                }
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
    }

    /**
     * Sends only the room id to ApiRepository.setReminder and emits the LiveReminder body it
     * returns.
     */
    fun getLiveReminder(roomId: String): Flow<Resource<ApiResponse<LiveReminder>>> = flow {
        val resource = ApiRepository.setReminder(roomId)
        if(resource.isSuccessful && resource.body() != null) {
            emit(Resource.success(resource.body()!!, resource.message(), false))
        } else {
            throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }

    /**
     * Passes the room id, the Moderation and modId on to ApiRepository.updateModeratedUser.
     */
    fun updateModeration(roomId: String, moderation: Moderation, modId: String): LiveData< Resource<ApiResponse<Any>> > {
        val flow = flow {
            val resource = ApiRepository.updateModeratedUser(roomId, moderation, modId)
            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * The PinChat may be null and is passed on unchanged to ApiRepository.updatePinChat.
     */
    fun updatePinnedChat(roomId: String, chat: PinChat?): LiveData< Resource<ApiResponse<Any>> > {
        val flow = flow {
            val resource = ApiRepository.updatePinChat(roomId, chat)
            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    fun updateRoomDetails(roomId: String, request: CreateRoomRequest): LiveData< Resource<ApiResponse<Boolean>> > {
        val flow = flow {
            val resource = ApiRepository.updateRoom(roomId, request)

            if(resource.isSuccessful && resource.body() != null) {
                emit(Resource.success(resource.body()!!, resource.message(), false))
            } else {
                throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
            }
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
            }
        return flow.asLiveData(Dispatchers.IO)
    }

    /**
     * Asks ApiRepository.fetchLiveRoomEndStats for the LiveStats of the given id.
     */
    fun getLiveStats(id: String): Flow<Resource<ApiResponse<LiveStats>>> = flow {
        val resource = ApiRepository.fetchLiveRoomEndStats(id)
        if(resource.isSuccessful && resource.body() != null) {
            emit(Resource.success(resource.body()!!, resource.message(), false))
        } else {
            throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }

    /**
     * Uploads the optional multipart part through ApiRepository.uploadCoverPhoto, passing null on
     * unchanged, and emits the String body once per collection.
     */
    fun observeLiveEvents(coverPhoto: MultipartBody.Part?): Flow<Resource<ApiResponse<String>>> = flow {
        val resource = ApiRepository.uploadCoverPhoto(coverPhoto)
        if(resource.isSuccessful && resource.body() != null) {
            emit(Resource.success(resource.body()!!, resource.message(), false))
        } else {
            throw ApiError(resource.message(), resource.code(), resource.errorBody()?.string())
        }
    }.flowOn(Dispatchers.IO)
        .catch { e ->
            emit(Resource.error(e.message, e, (e as? ApiError)?.statusCode ?: 0))
        }
}
