/*
 * Exposes channel, comment, episode, ad-config and video-quality requests to the UI as LiveData or
 * Flow. One-shot calls pass a request lambda and a callback to BaseApplication.launchCall; the
 * callback writes a Resource into a new MutableLiveData, which is returned at once. Streamed calls
 * build a flow object, move it to Dispatchers.IO, turn thrown errors into error Resources and
 * convert the result to LiveData. The repository extends GsonHolder and passes itself to the flow
 * builders, which gives them its Gson instance.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import noice.app.BaseApplication
import noice.app.model.appconfig.AdConfig
import noice.app.model.eventbus.PostAction
import noice.app.modules.chat.model.PinComment
import noice.app.modules.chat.report.ReportCommentData
import noice.app.modules.chat.report.ReportCommentRequest
import noice.app.modules.media.model.VideoQuality
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.CommentRequest
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.JsonHelper
import noice.app.rest.Resource

@Suppress("unused", "UNCHECKED_CAST")
class ChannelPodcastRepository : GsonHolder() {

    fun getCatalogContentsFlow(
        catalogId: String,
        queryParams: HashMap<String, String>,
    ): Flow<Resource<ApiResponse<Channel>>?> = flow {
        // The builder is created and then invoked with this flow's FlowCollector, with its first
        // two arguments null. Whatever it emits through that collector becomes this flow's output.
        CatalogContentsFlow(
            null,
            null,
            this@ChannelPodcastRepository,
            catalogId,
            queryParams
        )(this)
    }.flowOn(
        Dispatchers.IO
    ).catch {
        // Because catch comes after flowOn, it sees exceptions raised upstream on the IO
        // dispatcher. An ApiError keeps its status code, with 0 when that is null; any other
        // throwable is wrapped in an Exception with no code. In both cases a null or empty message
        // becomes Resource.defaultMessage.
        if (it is ApiError){
            emit(Resource.error(
                if (it.message.isNullOrEmpty())
                    Resource.defaultMessage
                else it.message
                    ?: Resource.defaultMessage,
                it, it.statusCode ?: 0
            ))
        }
        else
        emit(Resource.error(
            if (it.message.isNullOrEmpty())
                Resource.defaultMessage
            else it.message
                ?: Resource.defaultMessage,
            Exception(it)
        ))

    }

    /**
     * The page comes from the "page" query parameter: "2" gives 2, and a missing or non-numeric
     * value gives null. The catalog id is passed as the second argument only when useCache is
     * true.
     */
    fun getCatalogContentsLiveData(
            catalogId: String,
            queryParams: HashMap<String, String>,
            useCache: Boolean = false
    ) =
        ChannelDetailFlow(
                queryParams.get("page")?.toIntOrNull(),
                if (useCache) catalogId else null,
                this@ChannelPodcastRepository,
                catalogId,
                queryParams
        ).flowOn(Dispatchers.IO).catch(FlowErrorMapper()).asLiveData(Dispatchers.IO) as LiveData<Resource<ApiResponse<Channel>>>

    /**
     * The LiveData is returned before this method sets any value on it. CommentsResultCallback
     * holds the LiveData and fills it from EntityCommentsFetcher's result.
     */
    fun getComments(
        entityId: String,
        queryParams: HashMap<String, String>
    ): MutableLiveData<Resource<List<Comment>>> {
        val liveData = MutableLiveData<Resource<List<Comment>>>()

        BaseApplication.launchCall(
            EntityCommentsFetcher(entityId, queryParams),
            CommentsResultCallback(liveData)
        )

        return liveData
    }




    fun getComment(commentId: String): MutableLiveData<Resource<Comment>> {
        val liveData = MutableLiveData<Resource<Comment>>()

        BaseApplication.launchCall(
            { loadSingleComment(commentId) },
            CommentCallback(liveData)
        )

        return liveData
    }

    fun postComment(request: CommentRequest): MutableLiveData<Resource<Any>> {
        val liveData = MutableLiveData<Resource<Any>>()

        BaseApplication.launchCall(
            { postCommentCall(request) },
            ResourceCallbackWithCause(liveData)
        )

        return liveData
    }

    fun getEpisodeContent(
            episodeId: String,
            skipcache: Boolean = false
    ): LiveData<Resource<ApiResponse<Content>>> {

        val params = HashMap<String, String>()
        // Both values are JSON-array strings, so every episode request asks for the userAction
        // entity and the cuePointsCount meta field.
        params["includeEntities"] = "[\"userAction\"]"
        params["includeMetaFields"] = "[\"cuePointsCount\"]"
        // With skipcache true, null replaces the episode id as the second argument. Errors are
        // mapped by FlowErrorMapper2 before conversion to LiveData.
        return EpisodeContentFlow(null,if (skipcache) null else episodeId, this@ChannelPodcastRepository,episodeId,params).flowOn(Dispatchers.IO).catch(FlowErrorMapper2()).asLiveData(Dispatchers.IO) as LiveData<Resource<ApiResponse<Content>>>
    }

    fun getCatalogContentsPage(
        id: String, currentPage: Int,
        queryParams: Int
    ): MutableLiveData<Resource<List<Content>>> {
        val liveData = MutableLiveData<Resource<List<Content>>>()

        // id, currentPage and the Int queryParams are passed unchanged to loadPlaylistContent
        // inside the launched call.
        BaseApplication.launchCall(
            { loadPlaylistContent(id, currentPage, queryParams) },
            ContentListCallback(liveData)
        )

        return liveData
    }

    fun postEvents(eventList: List<EventPost>): MutableLiveData<Resource<Any>> {
        val data = MutableLiveData<Resource<Any>>()
        // The ArrayList constructor copies the events, so later changes to the caller's list don't
        // reach the posted action. EventUpdateCallback still receives the original list.
        val action = PostAction(ArrayList<EventPost>(eventList))


        BaseApplication.launchCall({ postEventCoroutine(action) },EventUpdateCallback(eventList,data))
        return data
    }


    fun getAdConfig(map: HashMap<String, String>): MutableLiveData<Resource<List<AdConfig>>> {
        val liveData = MutableLiveData<Resource<List<AdConfig>>>()

        // On success only doc.data is published, together with the offline flag. An ApiError
        // publishes just its message, and any other failure publishes the default message with the
        // throwable wrapped in an Exception.
        BaseApplication.launchCall(
            { ApiRepository.instance.fetchAdConfigs(map) },
            object : ApiCallback<ApiResponse<List<AdConfig>>> {

                override fun onError(error: Throwable) {
                    liveData.value =
                        Resource.error(
                            Resource.defaultMessage,
                            Exception(error)
                        )
                }

                override fun onSuccess(
                    doc: ApiResponse<List<AdConfig>>,
                    isOffline: Boolean
                ) {
                    liveData.value =
                        Resource.success(doc.data, isOffline)
                }

                override fun onApiError(error: ApiError) {
                    liveData.value =
                        Resource.error(
                            error.message
                        )
                }
            })

        return liveData
    }


    fun pinComment(commentId: String, pinComment: PinComment): MutableLiveData<Resource<Any>> {

        val data = MutableLiveData<Resource<Any>>()


        // ResourceCallback writes the pin result into the returned LiveData.
        BaseApplication.launchCall({ pinCommentCall(commentId, pinComment) }, ResourceCallback(data))

        return data
    }

    fun reportComment(request: ReportCommentRequest): MutableLiveData<Resource<ReportCommentData>> {

        val data = MutableLiveData<Resource<ReportCommentData>>()


        BaseApplication.launchCall({ reportCommentCall(request) }, ReportCommentCallback(data))

        return data
    }

    fun deleteComment(commentId: String): MutableLiveData<Resource<Any>> {

        val liveData = MutableLiveData<Resource<Any>>()

        // The three callback outcomes map the same way as in getAdConfig: data with the offline
        // flag, the ApiError message alone, or the default message with the wrapped throwable.
        BaseApplication.launchCall(
            { ApiRepository.instance.deleteComment(commentId) },
            object : ApiCallback<ApiResponse<Any>> {
                override fun onError(error: Throwable) {
                    liveData.value =
                        Resource.error(
                            Resource.defaultMessage,
                            Exception(error)
                        )
                }

                override fun onSuccess(
                    doc: ApiResponse<Any>,
                    isOffline: Boolean
                ) {
                    liveData.value =
                        Resource.success(doc.data, isOffline)
                }

                override fun onApiError(error: ApiError) {
                    liveData.value=Resource.error(error.message)
                }
            })

        return liveData
    }


    fun getVideoQualities(id: String): LiveData<Resource<ApiResponse<List<VideoQuality>>>> {
        // Unlike the other flows, this one receives a JsonHelper built from the repository's Gson
        // rather than the repository itself, with its first two arguments null. Thrown errors go
        // to apiErrorMapper inside catch.
        return videoQualityFlow(null,null, JsonHelper(gson),id).flowOn(Dispatchers.IO).catch { apiErrorMapper(it) }.asLiveData(Dispatchers.IO) as LiveData<Resource<ApiResponse<List<VideoQuality>>>>

    }


}
