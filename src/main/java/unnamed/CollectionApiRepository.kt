/*
 * Loads collection, radio, history and playlist data from the API and wraps each result in a
 * Resource for UI observers. Most methods share one shape: they create an empty MutableLiveData,
 * pass a fetch call to BaseApplication.launchRequest with an ApiCallback, and return the LiveData
 * at once. Whichever callback fires later sets its value. getPlaylistDetails works differently: it
 * builds a Flow that reads cached JSON for the playlist id and falls back on it when offline. It
 * emits a loading state carrying that cached copy, fetches from the network (first getting a guest
 * token if no access token is stored), writes good responses back to the cache, and turns thrown
 * errors into error Resources.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.media.model.Playlist
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.radio.model.Radio
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Holds no state of its own apart from the gson inherited from GsonHolder, which
 * getPlaylistDetails uses both to decode and to encode cache entries; each call returns a new
 * LiveData.
 */
class CollectionApiRepository : GsonHolder() {

    /**
     * The returned LiveData has no value until one of the three callbacks runs. Values are
     * assigned with setValue rather than posted, so launchRequest must invoke these callbacks on
     * the main thread, where LiveData permits setValue.
     */
    fun getCollection(map: HashMap<String, String>) : MutableLiveData<Resource<List<Content>>> {
        val liveData = MutableLiveData<Resource<List<Content>>>()
        BaseApplication.launchRequest({ ApiRepository.fetchCollection( map)}, object :
            ApiCallback<ApiResponse<MutableList<Content>>> {
            override fun onSuccess(data: ApiResponse<MutableList<Content>>, serviceInUse: Boolean) {
                // Only the inner data list reaches observers, together with the serviceInUse flag
                // passed in by the caller of onSuccess.
                liveData.value = Resource.success(data.data, serviceInUse)
            }

            override fun onApiError(e: ApiError){
                // A server-reported error carries only its message, with no exception attached.
                liveData.value = Resource.error(e.message)
            }

            override fun onError(e: Throwable) {
                // Transport or parsing failures get the generic default message, and the throwable
                // is wrapped in an Exception so observers can still reach the cause.
                liveData.value = Resource.error(Resource.defaultMessage, Exception(e))
            }
        })
        return liveData
    }

    /**
     * Same flow as getCollection but yields channels; both error paths here pass a null cause, so
     * observers see only a message.
     */
    fun getCollectionCatalog(map: HashMap<String, String>) : MutableLiveData<Resource<List<Channel>>> {
        val liveData = MutableLiveData<Resource<List<Channel>>>()
        BaseApplication.launchRequest({ ApiRepository.fetchCollectionCatalog(map)}, object :
            ApiCallback<ApiResponse<MutableList<Channel>>> {
            override fun onSuccess(data: ApiResponse<MutableList<Channel>>, serviceInUse: Boolean) {
                liveData.value = Resource.success(data.data, serviceInUse)
            }

            override fun onApiError(e: ApiError){
                liveData.value = Resource.error(e.message ,null)
            }

            override fun onError(e: Throwable) {
                // The throwable is dropped and only the default message is kept.
                liveData.value = Resource.error(Resource.defaultMessage, null)
            }
        })
        return liveData
    }

    /**
     * Same pattern, yielding Radio items from fetchCollectionRadio.
     */
    fun getCollectionRadio(map: HashMap<String, String>) : MutableLiveData<Resource<List<Radio>>> {
        val liveData = MutableLiveData<Resource<List<Radio>>>()
        BaseApplication.launchRequest({ ApiRepository.fetchCollectionRadio( map)}, object :
            ApiCallback<ApiResponse<MutableList<Radio>>> {
            override fun onSuccess(data: ApiResponse<MutableList<Radio>>, serviceInUse: Boolean) {
                liveData.value = Resource.success(data.data, serviceInUse)
            }

            override fun onApiError(e: ApiError){
                liveData.value = Resource.error(e.message)
            }

            override fun onError(e: Throwable) {
                liveData.value = Resource.error(Resource.defaultMessage, Exception(e))
            }
        })
        return liveData
    }

    /**
     * Same pattern, yielding listening-history Content items.
     */
    fun getListeningHistory(map: HashMap<String, String>) : MutableLiveData<Resource<List<Content>>> {
        val liveData = MutableLiveData<Resource<List<Content>>>()
        BaseApplication.launchRequest({ ApiRepository.fetchListeningHistory( map)}, object :
            ApiCallback<ApiResponse<MutableList<Content>>> {
            override fun onSuccess(data: ApiResponse<MutableList<Content>>, serviceInUse: Boolean) {
                liveData.value = Resource.success(data.data, serviceInUse)
            }

            override fun onApiError(e: ApiError){
                liveData.value = Resource.error(e.message)
            }

            override fun onError(e: Throwable) {
                liveData.value = Resource.error(Resource.defaultMessage, Exception(e))
            }
        })
        return liveData
    }

    /**
     * searchedTerm is passed to fetchUserHistory alongside the query map.
     */
    fun getUserHistory(map: HashMap<String, String>, searchedTerm: String) : MutableLiveData<Resource<List<Content>>> {
        val liveData = MutableLiveData<Resource<List<Content>>>()
        BaseApplication.launchRequest({ ApiRepository.fetchUserHistory( map, searchedTerm)}, object :
            ApiCallback<ApiResponse<MutableList<Content>>> {
            override fun onSuccess(data: ApiResponse<MutableList<Content>>, serviceInUse: Boolean) {
                liveData.value = Resource.success(data.data, serviceInUse)
            }

            override fun onApiError(e: ApiError){
                liveData.value = Resource.error(e.message)
            }

            override fun onError(e: Throwable) {
                liveData.value = Resource.error(Resource.defaultMessage, Exception(e))
            }
        })
        return liveData
    }

    /**
     * The callback is typed on a read-only List<Playlist> rather than MutableList, matching what
     * fetchUserPlaylists returns here.
     */
    fun getUserPlaylist(map: HashMap<String, String>) : MutableLiveData<Resource<List<Playlist>>> {
        val liveData = MutableLiveData<Resource<List<Playlist>>>()
        BaseApplication.launchRequest({ ApiRepository.fetchUserPlaylists( map)}, object :
            ApiCallback<ApiResponse<List<Playlist>>> {
            override fun onSuccess(data: ApiResponse<List<Playlist>>, serviceInUse: Boolean) {
                liveData.value = Resource.success(data.data, serviceInUse)
            }

            override fun onApiError(e: ApiError){
                liveData.value = Resource.error(e.message)
            }

            override fun onError(e: Throwable) {
                liveData.value = Resource.error(Resource.defaultMessage, Exception(e))
            }
        })
        return liveData
    }

    /**
     * The payload type is Any, so observers receive the response's data field untyped.
     */
    fun deleteUserHistory(searchedTerm: String) : MutableLiveData<Resource<Any>>{
        val liveData = MutableLiveData<Resource<Any>>()
        BaseApplication.launchRequest({ ApiRepository.clearUserHistory( searchedTerm)}, object :
            ApiCallback<ApiResponse<Any>> {
            override fun onSuccess(data: ApiResponse<Any>, serviceInUse: Boolean) {
                liveData.value = Resource.success(data.data, serviceInUse)
            }

            override fun onApiError(e: ApiError){
                liveData.value = Resource.error(e.message)
            }

            override fun onError(e: Throwable) {
                liveData.value = Resource.error(Resource.defaultMessage, Exception(e))
            }
        })
        return liveData
    }

    /**
     * Emission sequences, traced: offline with a cached copy gives one success(cached); offline
     * with no cache gives one connectionError. Online gives loading(cached or null) followed by a
     * success, an error, or a bare null.
     */
    fun getPlaylistDetails(id: String) : LiveData<Resource<ApiResponse<Playlist>?>?> {
        return flow<Resource<ApiResponse<Playlist>?>?> {
            // isCache gates both reading the cache before the request and writing it after a
            // successful response.
            val isCache = true
            var localData: ApiResponse<Playlist>? = null
            var invalidLocal = false
            // cache handling
            if (id.isNotEmpty()) {
                if (isCache) {
                    // Cache rows are keyed by the playlist id, the same key putDataToCache uses
                    // below, so a later call reads what an earlier one stored.
                    val response = CacheUtils.database.localCacheDao().getCacheData(id)
                    if (!response?.data.isNullOrEmpty()) {
                        try {
                            // The TypeToken keeps the generic type so Gson can rebuild
                            // ApiResponse<Playlist>. Malformed JSON lands in the catch and is
                            // treated as no cache.
                            val type = object : TypeToken<ApiResponse<Playlist>>() {}.type
                            localData = gson.fromJson(response?.data, type)
                            // invalidLocal becomes true only when the cached JSON parsed, and it
                            // is handed to successWithMessage on the network-success paths.
                            invalidLocal= true
                        } catch (e: Exception) {
                            localData = null
                            e.printStackTrace()
                        }
                    } else {
                        localData = null
                    }
                } else {
                    localData = null
                }
            } else {
                localData = null
            }

            // The connectivity check comes before any request. The flow ends after a single
            // emission, so no loading state is shown offline.
            if(!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
                if (localData!=null) {
                    emit(Resource.success(localData))
                } else {
                    emit(Resource.error(Resource.connectionError))
                }
                return@flow
            }

            if (isCache) {
                // localData may be null here, so observers must handle a loading state with no
                // data.
                emit(Resource.loading(localData))
            }

            // With a stored access token the playlist is fetched directly; otherwise a guest token
            // is obtained first.
            if (!PrefUtils.accessToken().isNullOrEmpty()){
                emit(
                    withContext(Dispatchers.IO) {
                        // Asynchronous network call
                        val response = ApiRepository.fetchPlaylistDetails(id)
                        var message = response.message()
                        var data: ApiResponse<Playlist>? = response.body()
                        val errorResponse: String? =
                            if (response.isSuccessful && data != null) {
                                if (id.isNotEmpty() && isCache) {
                                    CacheUtils.putDataToCache(LocalCacheData(id, gson.toJson(data)))
                                }
                                // return@withContext leaves the block with the success Resource,
                                // so the error handling below is skipped.
                                return@withContext Resource.successWithMessage(data, message, invalidLocal)
                            } else if (!response.isSuccessful && response.errorBody() != null) {
                                response.errorBody()?.string()
                            } else null

                        // Handle error response if needed
                        errorResponse?.let {
                            // For HTTP 500 the server's message is replaced by the localized
                            // general_error string, or an empty string if resources are null.
                            if (response.code()==500) {
                                message =
                                    BaseApplication.context.resources?.getString(R.string.general_error)?:""
                            }
                            // Track API Errors
                            val bundle = Bundle()
                            // The request, message, code and error body are logged as an api_error
                            // analytics event before throwing.
                            bundle.putString("api_request", response.raw().request.toString())
                            bundle.putString("api_error_message", message)
                            bundle.putString("api_error_code", response.code().toString())
                            bundle.putString("api_error_body", response.errorBody().toString())
                            AnalyticsTracker.logEventWithSession("api_error", bundle)
                            // The ApiError carries the message, HTTP code and raw error-body
                            // string, and is turned into an error Resource by the catch operator
                            // below.
                            throw ApiError(message,response.code(),it)
                        }
                        null
                    })
            } else {
                // Fetch Guest Token
                if (!PrefUtils.hasGuestSession() && PrefUtils.isOnboardingComplete()) {
                    // Guest session is deleted while auth session
                    PrefUtils.clearSession(context = BaseApplication.context)
                    // When onboarding is complete but no guest session exists, the session is
                    // cleared and the flow stops. Observers then have seen only the loading
                    // emission.
                    return@flow
                }

                // A device JWT is built and sent to request a guest token.
                val deviceToken = AppUtils.buildJwt()
                // fetch guest token and save in prefs
                val response = ApiRepository.fetchGuestToken(GuestTokenRequest(deviceToken,"dasd"))
                // A non-2xx response or an empty token throws ApiError.create, which ends the flow
                // through catch without any request for the playlist.
                if (response.isSuccessful) {
                    val result: ApiResponse<LoginResponse>? = response.body()
                    val responseData = result?.data?.accessToken
                    if (!responseData.isNullOrEmpty()) {
                        // The token is saved to preferences before the playlist request below.
                        PrefUtils.saveAccessToken(responseData)
                    } else {
                        throw ApiError.create(response.message())
                    }
                } else {
                    throw ApiError.create(response.message())
                }

                // Getting Data
                emit(
                    withContext(Dispatchers.IO) {
                        // Asynchronous network call
                        val response = ApiRepository.fetchPlaylistDetails(id)
                        // From here the handling is the same as in the access-token branch: cache
                        // the result on success, and on failure log the error and throw ApiError.
                        var message = response.message()
                        var data: ApiResponse<Playlist>? = response.body()
                        val errorResponse: String? =
                            if (response.isSuccessful && data != null) {
                                if (id.isNotEmpty() && isCache) {
                                    CacheUtils.putDataToCache(LocalCacheData(id, gson.toJson(data)))
                                }
                                return@withContext Resource.successWithMessage(data, message, invalidLocal)
                            } else if (!response.isSuccessful && response.errorBody() != null) {
                                response.errorBody()?.string()
                            } else null

                        // Handle error response if needed
                        errorResponse?.let {
                            if (response.code()==500) {
                                message =
                                    BaseApplication.context.resources?.getString(R.string.general_error)?:""
                            }
                            // Track API Errors
                            val bundle = Bundle()
                            bundle.putString("api_request", response.raw().request.toString())
                            bundle.putString("api_error_message", message)
                            bundle.putString("api_error_code", response.code().toString())
                            bundle.putString("api_error_body", response.errorBody().toString())
                            AnalyticsTracker.logEventWithSession("api_error", bundle)
                            throw ApiError(message,response.code(),it)
                        }
                        null
                    })
            }
        }.flowOn(Dispatchers.IO)
            .catch {
                // catch handles only exceptions from upstream of it. flowOn(Dispatchers.IO) makes
                // the cache read, guest-token call and emissions run on IO, and asLiveData
                // collects on IO as well.
                when (it) {
                    is ApiError -> {
                        // statusCode is read from the parsed error body through errorService; it
                        // falls back to 0 when there is no errorService or the body does not
                        // parse.
                        val code = it.errorService?.parseHttpBody()?.statusCode ?: 0
                        emit(Resource.error(it.message, it, code))
                    }
                    is Error -> {
                        // A JVM Error is not an Exception, so its message is copied into a new
                        // Exception to fit Resource.error.
                        emit(Resource.error(it.message.toString(), Exception(it.message.toString())))
                    }
                    else -> {
                        // Any other throwable is cast to Exception and passed through together
                        // with its message.
                        emit(Resource.error(it.message.toString(), it as Exception))
                    }
                }
            }.asLiveData(Dispatchers.IO)
    }
}
