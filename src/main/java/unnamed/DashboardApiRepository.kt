/*
 * Wraps the playlist and catalog API calls so that each one hands the UI observable state. Most
 * methods follow one of two patterns. In the callback pattern, a request starts through
 * BaseApplication.launchApiCall, a fresh MutableLiveData is returned at once, and a
 * ResultCallback2 later posts success, API error or thrown error into it. In the flow pattern, a
 * cold flow delegates to a fetch helper that gets this repository and a cache key, runs upstream
 * on Dispatchers.IO, and turns any exception into an error Resource. The only shared state is the
 * job of the latest media action.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import okhttp3.MultipartBody
import okhttp3.RequestBody

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.dashboard.model.HomeBanner
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.model.PageName
import noice.app.modules.dashboard.model.Restore
import noice.app.modules.dashboard.model.ReviewApp
import noice.app.modules.media.model.AddedContent
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.media.model.Playlist
import noice.app.modules.media.model.PlaylistContentRequest
import noice.app.modules.media.model.Share
import noice.app.modules.onboarding.models.ShareRequest
import noice.app.modules.radio.model.Radio
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CatalogApiInterface
import noice.app.rest.apiinterfaces.PlayListApiInterface
import noice.app.utils.PrefUtils
import noice.app.utils.filter.PageFilter
import java.util.Locale
import retrofit2.Response

/**
 * Each public method creates its own result holder on every call, so an observer of one call never
 * receives the results of another call.
 */
class DashboardApiRepository(
    private val playListApiInterface: PlayListApiInterface,
    private val catalogApiInterface: CatalogApiInterface
) : GsonHolder() {
    /**
     * Replaced on every fetchMediaAction call, so at most one media-action request started here
     * stays active; the previous one is cancelled first.
     */
    private var currentJob: Job? = null

    fun addContentInPlayList(
        request: PlaylistContentRequest,
        playlistId: String,
    ): MutableLiveData<Resource<AddedContent>> {
        // The LiveData is returned before the request finishes, and the callbacks use postValue so
        // they can publish from any thread.
        val data = MutableLiveData<Resource<AddedContent>>()
        BaseApplication.launchApiCall({
            playListApiInterface.addContentInPlayList(
                PrefUtils.getAccessToken(),
                request,
                playlistId
            )
        }, object : ResultCallback2<ApiResponse<AddedContent>> {
            override fun onApiError(apiError: ApiError) {
                // Status 605 maps to the localized "song already exists in this playlist" text;
                // any other API error passes the server's own message through.
                val msg = if (apiError.statusCode == 605) {
                    BaseApplication.instance.getString(R.string.song_already_exist_in_this_playlist)
                } else {
                    apiError.message
                }
                data.postValue(Resource.error(msg))
            }

            override fun onSuccess(result: ApiResponse<AddedContent>, isOffline: Boolean) {
                data.postValue(Resource.success(result.data, isOffline))
            }

            override fun onError(error: Throwable) {
                // The Throwable is wrapped in an Exception so Resource gets an Exception together
                // with the generic default message.
                data.postValue(Resource.error(Resource.defaultMessage, Exception(error)))
            }
        })

        return data
    }

    /**
     * The image part is nullable, so a playlist can be created with only the multipart text fields
     * in map.
     */
    fun createPlayList(
        part: MultipartBody.Part?,
        map: HashMap<String, RequestBody>
    ): MutableLiveData<Resource<Playlist>> {
        val data = MutableLiveData<Resource<Playlist>>()
        BaseApplication.launchApiCall({
            playListApiInterface.createPlayList(
                PrefUtils.getAccessToken(),
                part,
                map
            )
        }, object : ResultCallback2<ApiResponse<Playlist>> {
            override fun onApiError(apiError: ApiError) {
                data.postValue(Resource.error(apiError.message))
            }

            override fun onSuccess(result: ApiResponse<Playlist>, isOffline: Boolean) {
                data.postValue(Resource.success(result.data, isOffline))
            }

            override fun onError(error: Throwable) {
                data.postValue(Resource.error(Resource.defaultMessage, Exception(error)))
            }
        })
        return data
    }

    fun editPlayList(
        part: MultipartBody.Part?,
        map: HashMap<String, RequestBody>,
        id: String
    ): MutableLiveData<Resource<Playlist>> {
        val data = MutableLiveData<Resource<Playlist>>()
        BaseApplication.launchApiCall({
            playListApiInterface.editPlayList(
                PrefUtils.getAccessToken(),
                part,
                map,
                id
            )
        }, PlaylistObserver(data))
        return data
    }

    fun fetchCommunity(map: HashMap<String, String>): MutableLiveData<Resource<Community>> {
        val data = MutableLiveData<Resource<Community>>()
        // The request itself is delegated to communityDetailCoroutine with the same query map.
        BaseApplication.launchApiCall({ communityDetailCoroutine(map) },CommunityObserver(data))
        return data
    }

    fun getRestores(map: HashMap<String, String>): MutableLiveData<Resource<List<Restore>>> {
        val data = MutableLiveData<Resource<List<Restore>>>()
        // Generic erasure means this cast is not checked when it is made, so RestoreListObserver
        // receives downloadCoroutine's response typed as a list of Restore.
        @Suppress("UNCHECKED_CAST")
        BaseApplication.launchApiCall({ downloadCoroutine(map) as Response<ApiResponse<List<Restore>>> },RestoreListObserver(data))
        return data
    }

    fun getHomeBanners(
        target: String,
        type: String
    ): LiveData<Resource<ApiResponse<List<HomeBanner>>>> {

        // Uses page 1 and a key built from both arguments, for example target "home" and type
        // "podcast" give "home_banner_home_podcast". Because catch comes after flowOn, it handles
        // exceptions raised upstream on the IO dispatcher.
        return flow<Resource<ApiResponse<List<HomeBanner>>>> {
            homeBannerFetchFlow(1, "home_banner_${target}_$type", this@DashboardApiRepository, target)
        }
            .flowOn(Dispatchers.IO)
            .catch { emit(Resource.error(it.message, it)) }
            .asLiveData(Dispatchers.IO)
    }

    fun getHomeSegments(
        map: HashMap<String, String>,
        type: String,
        isRefresh: Boolean
    ): LiveData<Resource<ApiResponse<List<HomeSegment>>>> {

        return flow<Resource<ApiResponse<List<HomeSegment>>>> {
            // The offset is parsed from the string map. A missing key gives null, and a
            // non-numeric value throws NumberFormatException, which the catch below turns into an
            // error Resource. The map is copied into a HashMap<String, Any> for the helper.
            HomeSegmentsNetworkFlow(
                map["offset"]?.toInt(),
                type,
                this@DashboardApiRepository,
                isRefresh,
                HashMap<String, Any>(map)
            ).invoke(this)
        }
            .flowOn(Dispatchers.IO)
            .catch { emit(Resource.error(it.message, it)) }
            .asLiveData(Dispatchers.IO)
    }

    @Suppress("UNCHECKED_CAST")
    fun getViewAllSegments(
        id: String,
        offset: Int,
        limit: Int,
        callFromDb: Boolean
    ): LiveData<Resource<ApiResponse<List<HomeSegment>>>> {

        return flow<Resource<ApiResponse<List<HomeSegment>>>> {
            // coroutineScope gives the fetcher a child scope that must finish before the result is
            // used. A null result emits nothing, so observers then get no value. The offset goes
            // in twice, once after the "lihat_semua_<id>" key and once beside limit.
            coroutineScope {
                LihatSemuaHomeFetch(
                    "lihat_semua_$id", offset, this@DashboardApiRepository, callFromDb, id, offset, limit
                ).invoke(this)
            }?.let { emit(it) }
        }
            .flowOn(Dispatchers.IO)
            .catch { emit(Resource.error(it.message, it)) }
            .asLiveData(Dispatchers.IO)
    }

    fun getLiveRadio(): MutableLiveData<Resource<List<Radio>>> {
        val data = MutableLiveData<Resource<List<Radio>>>()
        BaseApplication.launchApiCall({
            catalogApiInterface.getLiveRadio(
                PrefUtils.getAccessToken()
            )
        }, object : ResultCallback2<ApiResponse<List<Radio>>> {
            override fun onApiError(apiError: ApiError) {
                data.postValue(Resource.error(apiError.message))
            }

            override fun onSuccess(result: ApiResponse<List<Radio>>, isOffline: Boolean) {
                data.postValue(
                    Resource.success(
                        result.data,
                        isOffline
                    )
                )
            }

            override fun onError(error: Throwable) {

                data.postValue(
                    Resource.error(
                        Resource.defaultMessage,
                        Exception(error)
                    )
                )
            }
        })
        return data
    }

    /**
     * Unlike its neighbours, this returns the Flow itself without asLiveData, so the caller
     * decides where and when to collect it; isRefresh defaults to false.
     */
    fun getPageFilters(page: String, isRefresh: Boolean = false): Flow<Resource<ApiResponse<List<PageFilter>>>> =
        flow<Resource<ApiResponse<List<PageFilter>>>> {
            PageFiltersFlow(1, "page_filter_$page", this@DashboardApiRepository, isRefresh, page).invoke(this)
        }
            .flowOn(Dispatchers.IO)
            .catch { emit(Resource.error(it.message, it)) }


    fun getPageName(pageValue: String): LiveData<Resource<ApiResponse<PageName>>> {

        return flow<Resource<ApiResponse<PageName>>> {
            // The collector is passed in directly, so pageNameNetworkBoundFlow emits its own
            // values under the key "page_name_<pageValue>".
            pageNameNetworkBoundFlow(this, 1, "page_name_$pageValue", this@DashboardApiRepository, pageValue)
        }
            .flowOn(Dispatchers.IO)
            .catch { emit(Resource.error(it.message, it)) }
            .asLiveData(Dispatchers.IO)
    }

    fun getPlaylists(): MutableLiveData<Resource<List<Playlist>>> {
        // Always asks for page 1 with limit 20; there is no parameter for paging further.
        val map = HashMap<String, String>()
        map["page"] = "1"
        map["limit"] = "20"
        val data = MutableLiveData<Resource<List<Playlist>>>()
        BaseApplication.launchApiCall({
            playListApiInterface.getPlaylists(PrefUtils.getAccessToken(), map)
        }, object : ResultCallback2<ApiResponse<List<Playlist>>> {
            override fun onApiError(apiError: ApiError) {
                data.postValue(Resource.error(apiError.message))
            }

            // The second argument fills the same slot that the other callbacks call isOffline, and
            // it is forwarded to Resource.success in that position.
            override fun onSuccess(result: ApiResponse<List<Playlist>>, forceCall: Boolean) {
                data.postValue(Resource.success(result.data, forceCall))
            }

            override fun onError(error: Throwable) {
                data.postValue(Resource.error(Resource.defaultMessage, Exception(error)))
            }
        })
        return data
    }

fun fetchMediaAction(
    mediaAction: MediaAction
): MutableLiveData<Resource<Community>> {
    val data = MutableLiveData<Resource<Community>>()


    // Cancelling before reassigning means a quick second action stops the first action's request,
    // whose callback can then no longer post into the earlier LiveData.
    currentJob?.cancel()

currentJob=     BaseApplication.launchApiCall({ performActionSuspend(mediaAction) }, CommunityCallback(data))

    return data
}

fun shareContent(
    mediaAction: ShareRequest,
    fixTime: Boolean,
    startTime: String?
): MutableLiveData<Resource<Share>> {
    val data = MutableLiveData<Resource<Share>>()

    // endTime is overwritten only when fixTime is true and startTime is non-empty. It is built
    // from startTime by DateFormatter.formatTimeOfDay and upper-cased with Locale.ROOT, so the
    // casing does not depend on the device locale.
    if (fixTime && !startTime.isNullOrEmpty()) {
        mediaAction.endTime = (
            DateFormatter.formatTimeOfDay(startTime).uppercase(Locale.ROOT)
        )
    }

    BaseApplication.launchApiCall({
        // The share request goes through ApiRepository rather than this repository's interfaces,
        // and ShareCallback reports the result.
        ApiRepository.shareContent(mediaAction)
    }, ShareCallback(data))

    return data
}

fun shouldReviewApp(): MutableLiveData<Resource<ReviewApp>> {
    val data = MutableLiveData<Resource<ReviewApp>>()

    // ReviewAppObserver publishes the outcome of ApiRepository.shouldReviewApp into the returned
    // LiveData.
    BaseApplication.launchApiCall(
        { ApiRepository.shouldReviewApp() }, ReviewAppObserver(data)
    )
    return data
}
}
