/*
 * Serves the onboarding and account screens with calls to the user, catalog and CDN config
 * services. Most methods use one of two patterns. One is a flow that emits Resource.success of the
 * response body on the IO dispatcher, turns any thrown exception into an error Resource and
 * exposes it as LiveData. The other is BaseApplication.request, whose three callbacks fill a fresh
 * MutableLiveData returned right away. Queue loading is a chain: loadQueue fetches the server
 * queue, fetchChannelsForQueue handles radio, getContents fetches the catalog entries, and
 * QueueManager gets the ordered list or an empty one on any failure. genreJob and flowJob keep
 * jobs so later calls can cancel them.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Priority
import noice.app.model.AppCDNConfig
import noice.app.model.ExoNotificationData
import noice.app.model.user.User
import noice.app.model.user.preference.PreferenceData
import noice.app.modules.media.model.Queue
import noice.app.modules.media.model.QueueObject
import noice.app.modules.onboarding.models.Address
import noice.app.modules.onboarding.models.CompleteProfileRequest
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.GenreUpdateRequest
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.modules.onboarding.models.MobileLoginRequest
import noice.app.modules.onboarding.models.OnBoardingComplete
import noice.app.modules.onboarding.models.OtpResponse
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CDNConfigApiInterface
import noice.app.rest.apiinterfaces.CatalogApiInterface
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Extends GsonHolder, so this repository itself carries a gson instance.
 */
class OnBoardingApiRepository(
    private val configApiInterface: CDNConfigApiInterface,
    private val userApiService: UserApiInterface,
    private val catalogApiService: CatalogApiInterface,
) : GsonHolder() {

    /** The user API, for the flows that call it directly. */
    val userApi: UserApiInterface get() = userApiService

    /** The CDN config API, for the config fetches that call it directly. */
    fun getCdnConfigApi(): CDNConfigApiInterface = configApiInterface

    /**
     * Retrofit does not throw on a non-2xx response here, so such a response arrives as success
     * with a null body rather than as an error.
     */
    fun requestOtp(method: String, request: MobileLoginRequest): LiveData<Resource<ApiResponse<OtpResponse>>> =
        flow {
            emit(Resource.success(userApiService.mobileLoginRequest(PrefUtils.accessToken, method, request).body()))
        }.flowOn(Dispatchers.IO)
            .catch {
                // The catch sits after flowOn and so also sees exceptions raised on the IO
                // dispatcher. Throwables that are not Exceptions are wrapped first.
                emit(Resource.errorFromException(it as? Exception ?: Exception(it)))
            }.asLiveData(Dispatchers.IO)

    /**
     * The LiveData is returned empty and filled later by the callback. The fromCache flag is
     * ignored, and a missing statusCode is reported as 0.
     */
    fun setUserPreference(prefData: PreferenceData):MutableLiveData<Resource<PreferenceData>> {
        val result = MutableLiveData<Resource<PreferenceData>>()
        BaseApplication.request(
            request = {
                userApiService.setUserPreference(PrefUtils.accessToken, prefData)
            }, callback = object : ResultCallback2<ApiResponse<PreferenceData>> {
                override fun onSuccess(data: ApiResponse<PreferenceData>, fromCache: Boolean) {
                    result.value = Resource.success(data.data)
                }

                override fun onApiError(apiError: ApiError) {
                    result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
                }

                override fun onError(ex: Throwable) {
                    result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
                }
            }
        )
        return result
    }

    /**
     * Same callback pattern against the catalog service. The returned LiveData holds the untyped
     * data field of the response.
     */
    fun updateGenre(request: GenreUpdateRequest): MutableLiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        BaseApplication.request(request = {
            catalogApiService.updateGenre(PrefUtils.accessToken, request)
        }, callback = object : ResultCallback2<ApiResponse<Any>> {
            override fun onSuccess(data: ApiResponse<Any>, fromCache: Boolean) {
                result.value = Resource.success(data.data)
            }

            override fun onApiError(apiError: ApiError) {
                result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
            }

            override fun onError(ex: Throwable) {
                result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
            }
        }
        )
        return result
    }

    /**
     * The call runs only once the returned LiveData gets an active observer, as asLiveData
     * collects lazily.
     */
    fun  completeProfile(completeProfileRequest: CompleteProfileRequest): LiveData<Resource<ApiResponse<Boolean>>> =
        flow {
            emit(Resource.success(userApiService.updateOnBoardingDetails(PrefUtils.accessToken, completeProfileRequest).body()))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Resource.errorFromException(it as? Exception ?: Exception(it)))
            }.asLiveData(Dispatchers.IO)

    fun updateOnBoardingFlag(request: OnBoardingComplete): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        BaseApplication.request(request = {
            userApiService.updateOnBoardingFlag(PrefUtils.accessToken, request)
        }, callback = object : ResultCallback2<ApiResponse<Boolean>> {
            override fun onSuccess(data: ApiResponse<Boolean>, fromCache: Boolean) {
                result.value = Resource.success(data.data)
            }

            override fun onApiError(apiError: ApiError) {
                result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
            }

            override fun onError(ex: Throwable) {
                result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
            }
        }
        )
        return result
    }

    /**
     * The map is copied into a HashMap with nullable types to match the service signature. A null
     * imagePart is passed on as is.
     */
    fun updateUserDetails(imagePart: MultipartBody.Part?, map: HashMap<String, RequestBody>): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()

        BaseApplication.request(request = {
            userApiService.updateUserDetails(PrefUtils.accessToken, imagePart, HashMap<String?, RequestBody?>(map))
        }, callback = object : ResultCallback2<ApiResponse<Boolean>> {
            override fun onSuccess(data: ApiResponse<Boolean>, fromCache: Boolean) {
                result.value = Resource.success(data.data)
            }

            override fun onApiError(apiError: ApiError) {
                result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
            }

            override fun onError(ex: Throwable) {
                result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
            }
        })
        return result
    }


    /**
     * Availability of the name is reported through the Boolean data of the response, not through
     * the Resource status.
     */
    fun validateUserName(name: String): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        BaseApplication.request(
            request = {
                userApiService.validateUserName( PrefUtils.accessToken, name)
            }, callback = object : ResultCallback2<ApiResponse<Boolean>> {
                override fun onSuccess(data: ApiResponse<Boolean>, fromCache: Boolean) {
                    result.value = Resource.success(data.data)
                }

                override fun onApiError(apiError: ApiError) {
                    result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
                }

                override fun onError(ex: Throwable) {
                    result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
                }
            }
        )
        return result
    }

    /**
     * Returns the request's Job so the caller can cancel it. With no callback the call still runs,
     * but its result is dropped.
     */
    fun callGuestTokenApi(callback: BooleanCallback2<Resource<LoginResponse>>? = null): Job? {

        val jwt = AppUtils.buildJwt()

        val request = GuestTokenRequest(
            registrationToken = jwt,
            password = "dasd",
            fcmToken = PrefUtils.deviceId,
            deviceId = AppUtils.audience
        )
        return BaseApplication.request({ userApiService.getGuestToken(request) }, object : ResultCallback2<ApiResponse<LoginResponse>> {
            override fun onSuccess(data: ApiResponse<LoginResponse>, fromCache: Boolean) {
                callback?.onResult(Resource.success(data.data))
            }

            override fun onApiError(apiError: ApiError) {
                callback?.onResult(Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0))
            }

            override fun onError(ex: Throwable) {
                callback?.onResult(Resource.errorFromException(ex as? Exception ?: Exception(ex)))
            }
        })
    }

    /**
     * Holds the latest getGenre request so that a new call can cancel the one still running.
     */
    private var genreJob: Job? = null

    /**
     * Parent job of the LiveData built in startJobLoop. Cancelling it, in startJobLoop or
     * clearSession, stops that builder.
     */
    private var flowJob: Job? = null

    /**
     * The queue is reset before the fetch, so stale entries are gone even when every later step
     * fails. Each failure path ends in fallbackEmptyQueue.
     */
    fun loadQueue() {
        QueueManager.resetQueue()

        // Ids are collected in the order current, manual, automatic, and ids that are null are
        // dropped. For example, current a, manual [b], auto [c, null] gives [a, b, c].
        val ids = arrayListOf<String>()

        BaseApplication.request(request = {
            ApiRepository.fetchQueue()
        }, callback = object :
            ResultCallback2<ApiResponse<Queue>> {

            override fun onSuccess(data: ApiResponse<Queue>, fromCache: Boolean) {
                // A response without data saves an empty queue and leaves onSuccess early.
                val queue = data.data ?: run {
                    fallbackEmptyQueue()
                    return
                }

                if (queue.queueObject != null) {
                    PrefUtils.setNextFromTitle(queue.queueObject.nextFromTitle)

                    queue.queueObject.current.id?.let {
                        ids.add(it)
                    }

                    val manualIds = queue.queueObject.manualList.mapNotNull { it.id }
                    ids.addAll(manualIds)

                    val autoIds = queue.queueObject.autoList.mapNotNull { it.id }
                    ids.addAll(autoIds)

                    // For radio the first id is treated as a channel, so the list goes through
                    // fetchChannelsForQueue instead of straight to getContents.
                    if (queue.queueObject.entitySubType.equals("radio", ignoreCase = true)) {
                        fetchChannelsForQueue(ids ,queue)
                    } else {
                        // The ids are sent as one JSON array string, for example ["a","b"], in the
                        // contentArray parameter.
                        val stringArray = Gson().toJson(ids)
                        getContents(stringArray, queue)
                    }
                } else {
                    fallbackEmptyQueue()
                }
            }

            override fun onApiError(apiError: ApiError) {
                fallbackEmptyQueue()
            }

            override fun onError(ex: Throwable) {
                fallbackEmptyQueue()
            }
        })
    }

    /**
     * Same flow pattern. A response without a body is emitted as success with null data.
     */
    fun getCdnConfig(): LiveData<Resource<AppCDNConfig>> =
        flow {
            emit(Resource.success(configApiInterface.getAppConfig().body()))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.errorFromException(it as? Exception ?: Exception(it)))
        }.asLiveData(Dispatchers.IO)

    fun getAppSettings(): LiveData<Resource<BitmovinUserData>> =
        flow {
            emit(Resource.success(configApiInterface.getBitmovinUsers().body()))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.errorFromException(it as? Exception ?: Exception(it)))
        }.asLiveData(Dispatchers.IO)

    /**
     * Looks up the channel by the first id, or "" when the list is empty. On success the channel's
     * notification leads the list and only the remaining ids are fetched as contents.
     */
    fun fetchChannelsForQueue(
        ids: ArrayList<String>,
        queue: Queue,
    ) {
        // Kept as a var because onSuccess re-serialises it after removing the channel id. The two
        // error paths still send the original string, channel id included.
        var stringArray = Gson().toJson(ids)

        BaseApplication.request(
            request = {
                catalogApiService.getChannelDetail(PrefUtils.accessToken, ids.firstOrNull().orEmpty(), HashMap())
            },
            callback = object : ResultCallback2<ApiResponse<Channel>> {
                override fun onSuccess(data: ApiResponse<Channel>, fromCache: Boolean) {
                    val channel = data.data
                    val notificationList = arrayListOf<ExoNotificationData>()

                    if (channel != null) {
                        val notificationData = with(MediaContentMapper) { channel.channelToNotificationData() }
                        notificationData?.let { notificationList.add(it) }
                    }

                    // The first id belongs to the channel, only the remaining ids are loaded as contents
                    if (ids.isNotEmpty()) {
                        // This removes from the caller's list, which is the same list loadQueue
                        // built.
                        ids.removeAt(0)
                    }

                    stringArray = Gson().toJson(ids)
                    getContents(
                        stringArray,
                        queue,
                        notificationList
                    )

                }

                override fun onError(ex: Throwable) {
                    getContents(stringArray, queue)
                }

                override fun onApiError(apiError: ApiError) {
                    getContents(stringArray, queue)
                }
            }
        )
    }

    /**
     * The default list starts empty. A list passed in, such as one holding the channel entry,
     * keeps its items ahead of the contents added here.
     */
    fun getContents(stringArray: String, queue: Queue?, list: ArrayList<ExoNotificationData> = ArrayList()) {
        var notificationList = list

        val params = hashMapOf<String, String>()
        // Asks the catalog to include the userAction entity with each content item.
        params["includeEntities"] = "[\"userAction\"]"
        params["contentArray"] = stringArray

        BaseApplication.request(
            request = {
                catalogApiService.getCatalog(PrefUtils.accessToken, params)
            },
            callback = object : ResultCallback2<ApiResponse<List<Content>>> {
                override fun onSuccess(data: ApiResponse<List<Content>>, fromCache: Boolean) {
                    // Three passes over the same contents fix the order of the saved queue:
                    // playing first, then manual, then automatic. If data is null, only the
                    // entries already in the list are saved.
                    run {
                        data.data?.let {
                            val playingObjs =
                                toExoNotifications(it, queue?.queueObject, Priority.PLAYING)
                            if (!playingObjs.isNullOrEmpty()) {
                                notificationList.addAll(playingObjs)
                            }
                        }

                        data.data?.let {
                            val manualList = toExoNotifications(it, queue?.queueObject, Priority.MANUAL)
                            if (!manualList.isNullOrEmpty()) {
                                notificationList.addAll(manualList)
                            }
                        }

                        val contentList =
                            data.data?.let { toExoNotifications(it,queue?.queueObject, Priority.AUTOMATIC) }
                        if (!contentList.isNullOrEmpty()) {
                            notificationList.addAll(contentList)
                        }

                        // The queue is saved once, with the combined list.
                        QueueManager.saveQueue(notificationList)
                    }
                }

                override fun onError(ex: Throwable) {
                    fallbackEmptyQueue()
                }

                override fun onApiError(apiError: ApiError) {
                    fallbackEmptyQueue()
                }
            })
    }
    /**
     * Blocks the calling thread on execute(), so it must not run on the main thread. A new
     * OkHttpClient is built for each call.
     */
    fun downloadString(url: String): Resource<String> {
        val client = OkHttpClient.Builder().build()
        val request = Request.Builder()
            .url(url)
            .build()

        try {
            val response = client.newCall(request).execute()
            val responseString = response.body?.string()

            // For example, a 404 with body text "x" gives an error with message "x" and code 404,
            // while a 404 with an empty body gives "No Response".
            return when {
                response.isSuccessful -> Resource.success(responseString)
                !responseString.isNullOrEmpty() -> Resource.error(
                    message = responseString,
                    errorCode = response.code
                )
                else -> Resource.error(message = "No Response",
                    errorCode = response.code)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Resource.errorFromException(ex as? Exception ?: Exception(ex))
        }
    }
    /**
     * Walks the queue's own list for the priority, not the content list, so the result follows
     * queue order. Each queue item takes the first content with the same id, and items without a
     * match are dropped. It returns null only for MANUAL or AUTOMATIC when queueObject is null.
     */
    fun toExoNotifications(list: List<Content>, queueObject: QueueObject?, priority: Priority): List<ExoNotificationData>? {
        val source = when (priority) {
            Priority.MANUAL -> queueObject?.manualList
            Priority.AUTOMATIC -> queueObject?.autoList
            else -> listOf(queueObject?.current)
        }
        // For example, manual ids [b, x] and contents [a, b] give one entry, for b.
        return source?.mapNotNull { queueItem ->
            list.firstOrNull { queueItem?.id == it.id }?.let { content ->
                MediaContentMapper.contentToNotificationData(
                    content,
                    priority.type,
                    "content",
                    pageSource = queueObject?.pageSource.toString()
                )?.apply {
                    // startType is set again after mapping, so it always equals priority.type
                    // whatever the mapper stored.
                    startType = priority.type
                }
            }
        }
    }
    /**
     * Saves an empty list so queue consumers see a cleared queue rather than keeping stale
     * entries.
     */
    fun fallbackEmptyQueue() {
        QueueManager.saveQueue(arrayListOf())
    }


    fun getFirebaseToken(): MutableLiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        BaseApplication.request(
            request = {
                userApiService.getFirebaseToken(PrefUtils.accessToken)
            }, callback = object : ResultCallback2<ApiResponse<Any>> {
                override fun onSuccess(data: ApiResponse<Any>, fromCache: Boolean) {
                    result.value = Resource.success(data.data)
                }

                override fun onApiError(apiError: ApiError) {
                    result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
                }

                override fun onError(ex: Throwable) {
                    result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
                }
            }
        )
        return result
    }

    /**
     * Any earlier genre request still running is cancelled first, so genreJob only tracks the
     * latest one.
     */
    fun getGenre(
        page: Int? = null,
        type: String? = null
    ): MutableLiveData<Resource<List<Genre>>> {
        val result = MutableLiveData<Resource<List<Genre>>>()
        genreJob?.cancel()
        genreJob = BaseApplication.request(
            request = {
                catalogApiService.getGenre(PrefUtils.accessToken, page, type)
            }, callback = object : ResultCallback2<ApiResponse<List<Genre>>> {
                override fun onSuccess(data: ApiResponse<List<Genre>>, fromCache: Boolean) {
                    result.value = Resource.success(data.data)
                }

                override fun onApiError(apiError: ApiError) {
                    result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
                }

                override fun onError(ex: Throwable) {
                    result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
                }
            }
        )
        return result
    }

    /**
     * The builder runs under a fresh Job on IO and emits true once. Cancelling flowJob ends it.
     */
    fun startJobLoop(): LiveData<Boolean> {
        flowJob?.cancel()
        flowJob = Job()
        return liveData(flowJob!! + Dispatchers.IO) {
            emit(true)
        }
    }

    fun login(
        request: LoginRequest,
        email: String,
    ): MutableLiveData<Resource<LoginResponse>> {
        val result = MutableLiveData<Resource<LoginResponse>>()

        BaseApplication.request(request = {
            userApiService.login(PrefUtils.accessToken, request)
        }, callback = object : ResultCallback2<ApiResponse<LoginResponse>> {
            override fun onSuccess(data: ApiResponse<LoginResponse>, fromCache: Boolean) {
                result.value = Resource.success(data.data)
            }

            override fun onApiError(apiError: ApiError) {
                result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
            }

            override fun onError(ex: Throwable) {
                result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
            }
        })

        return result
    }
    /**
     * The query map is copied into a HashMap with nullable types to match the service signature.
     */
    fun getLocations(
        map: HashMap<String, Any>,
    ): MutableLiveData<Resource<List<Address>>> {
        val result = MutableLiveData<Resource<List<Address>>>()
        BaseApplication.request(
            request = {
                userApiService.getLocations(
                    PrefUtils.accessToken,
                    HashMap<String?, Any?>(map)
                )
            },
            callback = object : ResultCallback2<ApiResponse<List<Address>>> {
                override fun onSuccess(data: ApiResponse<List<Address>>, fromCache: Boolean) {
                    result.value = Resource.success(data.data)
                }

                override fun onApiError(apiError: ApiError) {
                    result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
                }

                override fun onError(ex: Throwable) {
                    result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
                }
            }
        )
        return result
    }

    /**
     * The safe call means a null response from the service is emitted as success with null.
     */
    fun getUser(map: HashMap<String, String>): LiveData<Resource<ApiResponse<User>?>> {
        val userId = PrefUtils.currentUser?.id
        return flow<Resource<ApiResponse<User>?>> {
            emit(Resource.success(userApiService.getUserDetails(PrefUtils.accessToken, map)?.body()))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Resource.errorFromException(it as? Exception ?: Exception(it)))
            }.asLiveData(Dispatchers.IO)
    }

    /**
     * If userId is null, toString() sends the text "null" as the id.
     */
    fun getUserPreference(): MutableLiveData<Resource<PreferenceData>> {
        val result = MutableLiveData<Resource<PreferenceData>>()
        BaseApplication.request(
            request = {
                userApiService.getUserPreference(PrefUtils.accessToken,PrefUtils.userId.toString())
            }, callback = object : ResultCallback2<ApiResponse<PreferenceData>> {
                override fun onSuccess(data: ApiResponse<PreferenceData>, fromCache: Boolean) {
                    result.value = Resource.success(data.data)
                }

                override fun onApiError(apiError: ApiError) {
                    result.value = Resource.error(message = apiError.message, errorCode = apiError.statusCode ?: 0)
                }

                override fun onError(ex: Throwable) {
                    result.value = Resource.errorFromException(ex as? Exception ?: Exception(ex))
                }
            }
        )
        return result
    }

    /**
     * Ends the login session state kept here once a login has been stored: the running job loop
     * stops and the login attempts start again from zero.
     */
    fun clearSession() {
        flowJob?.cancel()
        PrefUtils.saveLoginAttempts(null)
    }

    /**
     * Maps the three callback outcomes to Resource values. Since it assigns value, it has to run
     * on the main thread.
     */
    private class PreferenceCallback internal constructor(private val liveData: MutableLiveData<Resource<PreferenceData?>?>) :
        ResultCallback2<ApiResponse<PreferenceData>> {
        override fun onApiError(error: ApiError) {
            liveData.value = Resource.error(error.message)
        }

        override fun onSuccess(response: ApiResponse<PreferenceData>, isCached: Boolean) {
            liveData.value = Resource.success(response.data, isCached)
        }

        override fun onError(throwable: Throwable) {
            val error = Exception(throwable)
            liveData.value = Resource.error(Resource.defaultMessage, error)
        }

    }

    /**
     * Same mapping as above, for responses whose payload type is not fixed.
     */
    private class ObjectResourceCallback internal constructor(private val liveData: MutableLiveData<Resource<*>>) :
        ResultCallback2<ApiResponse<Any>> {
        override fun onApiError(error: ApiError) {
            liveData.value = Resource.error<Any?>(error.message)
        }

        override fun onSuccess(response: ApiResponse<Any>, isCached: Boolean) {
            liveData.value = Resource.success(response.data, isCached)
        }

        override fun onError(throwable: Throwable) {
            val error = Exception(throwable)
            liveData.value = Resource.error<Any?>(Resource.defaultMessage, error)
        }

    }

    suspend fun fetchAndReplaceQueue(): Response<ApiResponse<Queue>> {
        return ApiRepository.instance.fetchQueue()
    }

    @JvmOverloads
    private fun getAppConfig(
        source: Int?,
        urlTag: String?,
        gsonHolder: GsonHolder
    ): Flow<Resource<AppCDNConfig?>?> {
        return flow {
            // A null source means cache type 1, which enables both the cache read here and the
            // cache write in fetchData.
            var cacheType = source
            if (source == null) {
                cacheType = 1
            }
            var isExists = false
            var request: LocalCacheData? = null
            if (!urlTag.isNullOrEmpty() && cacheType == 1) {
                request = CacheUtils.instance.database.localCacheDao().getCacheData(urlTag)
            }
            var cacheData: AppCDNConfig? = null
            // A JSON parse failure is only printed, so the entry counts as missing and isExists
            // stays false.
            if (request?.data?.isNotEmpty() == true) {
                try {
                    val type = object : TypeToken<AppCDNConfig?>() {}.type
                    cacheData = gsonHolder.gson.fromJson(request.data, type)
                    isExists = true
                } catch (ee: Exception) {
                    ee.printStackTrace()
                }
            }


            // Offline, the flow emits once, the cached value or a connection error, and stops.
            if (!NetworkUtils.instance.isNetworkAvailable(BaseApplication.instance)) {
                if (cacheData != null) {
                    emit(Resource.success(cacheData))
                } else {
                    emit(Resource.error<AppCDNConfig?>(Resource.connectionError))
                }
                return@flow
            }

            if (cacheType == 1) {
                emit(Resource.loading<AppCDNConfig?>(cacheData))
            }

            // A stored token goes straight to the fetch. A pending non-guest onboarding clears the
            // session and emits nothing more. Otherwise a guest token is obtained first.
            if (PrefUtils.getAccessToken().isNullOrEmpty().not()) {
                emit(withContext(Dispatchers.IO) { fetchData(isExists, cacheType, urlTag, gsonHolder) })
                return@flow
            } else if (!PrefUtils.isGuest() && PrefUtils.isOnboardingPending()) {
                PrefUtils.clearSession(context = BaseApplication.instance)
            } else {

                val jwt = AppUtils.buildJwt()
                val guestTokenRequest = GuestTokenRequest(jwt, "dasd")
                val guestToken = ApiRepository.instance.fetchGuestToken(guestTokenRequest)

                if (!guestToken.isSuccessful) {
                    throw ApiError.fromMessage(guestToken.message())
                }
                val accessToken: String? = guestToken.body()?.data?.accessToken
                if (accessToken.isNullOrEmpty()) {
                    throw ApiError.fromMessage(guestToken.message())
                }
                // After the isNullOrEmpty check the compiler smart-casts accessToken to a non-null
                // String.
                PrefUtils.saveAccessToken(accessToken)
                emit(withContext(Dispatchers.IO) { fetchData(isExists, cacheType, urlTag, gsonHolder) })
                return@flow
            }

        }
    }


    /**
     * Returns success with the cache-hit flag, throws ApiError for a failed response with an error
     * body, and returns null otherwise.
     */
    private suspend fun fetchData(
        isExists: Boolean,
        cacheType: Int?,
        urlTag: String?,
        gsonHolder: GsonHolder
    ): Resource<AppCDNConfig?>? {
        val response =
            configApiInterface.getAppConfig()
        var errorMessage = response.message()
        val data: AppCDNConfig? = response.body()
        return if (response.isSuccessful && data != null) {
            if (!urlTag.isNullOrEmpty() && cacheType == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData(
                        urlTag,
                        gsonHolder.gson.toJson(data)
                    )
                )
            }
            Resource.successWithMessage(data, errorMessage, isExists)
        } else {
            if (!response.isSuccessful && response.errorBody() != null) {
                val message: String? = response.errorBody()?.string()
                // A 500 shows the general_error text in place of the HTTP status message.
                if (response.code() == 500) {
                    errorMessage =
                        BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""
                }

                // The event records the request line, the resolved message and the status code
                // before the ApiError is thrown.
                val bundle = Bundle()
                bundle.putString(
                    "api_request",
                    response.raw().request.toString()
                )
                bundle.putString("api_error_message", errorMessage)
                bundle.putString("api_error_code", response.code().toString())
                bundle.putString("api_error_body", response.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)
                throw ApiError(errorMessage, response.code(), message)
            }
            null
        }
    }
}
