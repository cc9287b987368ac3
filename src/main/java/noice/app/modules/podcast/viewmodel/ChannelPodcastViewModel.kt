/*
 * Gives the UI podcast channel, episode, comment, live-room, ad, share and event operations by
 * forwarding each call to a repository, mostly returning its result as is. Catalog, comment and
 * event calls go to a podcast repository and live-room calls go to a room repository, both created
 * per view model. Ad and dashboard calls use the injected repositories. The view model holds no
 * state of its own, so calls need no set order.
 */
package noice.app.modules.podcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.HashMap
import noice.app.model.ads.AdsResponse
import noice.app.modules.chat.model.PinComment
import noice.app.modules.chat.report.ReportCommentRequest
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.media.model.MediaAction
import noice.app.modules.onboarding.models.ShareRequest
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.CommentRequest
import noice.app.modules.podcast.model.EventPost
import noice.app.rest.Resource
import unnamed.AdsRepository
import unnamed.AgoraTokenRepository
import unnamed.ApiResponse
import unnamed.BaseViewModel
import unnamed.ChannelPodcastRepository
import unnamed.DashboardApiRepository

class ChannelPodcastViewModel(
    private val dashBoardRepository: DashboardApiRepository,
    private val adsRepository: AdsRepository
) : BaseViewModel() {

    /**
     * These two repositories are created directly rather than passed in, so they cannot be swapped
     * through the constructor.
     */
    private val podcastRepository = ChannelPodcastRepository()
    private val liveRoomRepository = AgoraTokenRepository()

    /**
     * By default this sends an empty query map and no forced refresh; pass forceRefresh as true to
     * request a reload from the repository.
     */
    fun getChannel(
        channelId: String,
        map: HashMap<String, String> = hashMapOf(),
        forceRefresh: Boolean = false
    ): LiveData<Resource<ApiResponse<Channel>>> {
        return podcastRepository.getCatalogContentsLiveData(channelId, map, forceRefresh)
    }

    /**
     * Calls the repository's delete for the comment and returns the LiveData that reports that
     * request's status.
     */
    fun getCommentStatus(commentId: String): MutableLiveData<Resource<Any>> {
        return podcastRepository.deleteComment(commentId)
    }

    fun getComment(commentId: String) = podcastRepository.getComment(commentId)

    fun getComments(entityId: String, map: HashMap<String, String>) =
        podcastRepository.getComments(entityId, map)

    fun getPlaylistContents(playlistId: String, page: Int, pageSize: Int) =
        podcastRepository.getCatalogContentsPage(playlistId, page, pageSize)

    fun getEpisode(episodeId: String, forceRefresh: Boolean = false) =
        podcastRepository.getEpisodeContent(episodeId, forceRefresh)

    fun getLiveRoom(contentId: String, map: HashMap<String, String>) = liveRoomRepository.getLiveRoom(contentId,map)

    fun createLiveRoom(roomId:String, roomRequest: CreateRoomRequest) = liveRoomRepository.updateRoomDetails(roomId,roomRequest)

    /**
     * The cast is unchecked because generic type arguments are erased at runtime, so nothing here
     * verifies that the payload is an AdsResponse.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAds(adsEntityType: String, adsEntityValue: String):LiveData<Resource<ApiResponse<AdsResponse>>> =
        adsRepository.getAds(adsEntityType, adsEntityValue) as LiveData<Resource<ApiResponse<AdsResponse>>>

    fun getCommunity(mediaAction: MediaAction) =
        dashBoardRepository.fetchMediaAction(mediaAction)

    fun shareContent(shareRequest: ShareRequest, isPlayer: Boolean, mediaId: String?) =
        dashBoardRepository.shareContent(shareRequest, isPlayer, mediaId)
    fun reportComment(request: ReportCommentRequest) =
        podcastRepository.reportComment(request)

    fun postComment(request: CommentRequest) =
        podcastRepository.postComment(request)

    fun pinComment(commentId : String, pinComment: PinComment): MutableLiveData<Resource<Any>> {
        return podcastRepository.pinComment(commentId, pinComment)
    }

    /**
     * The repository takes a list of events, so the single event is wrapped in a one-element list.
     */
    fun postEvent(eventPost: EventPost) =
        podcastRepository.postEvents(listOf(eventPost))

}
