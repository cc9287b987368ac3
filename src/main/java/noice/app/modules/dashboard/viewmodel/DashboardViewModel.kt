/*
 * DashboardViewModel is a thin facade for dashboard screens. Each method forwards its arguments to
 * one of six repositories and returns that call's result unchanged, and the view model keeps no
 * state of its own. Three repositories come in through the constructor and three are created with
 * the instance, so the latter three cannot be swapped from outside.
 */
package noice.app.modules.dashboard.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.HashMap

import noice.app.model.user.preference.PreferenceData
import noice.app.modules.media.model.MediaAction
import noice.app.modules.media.model.PlaylistContentRequest
import noice.app.modules.notification.model.NotificationRequest
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.rest.Resource

import unnamed.ChannelPodcastRepository
import unnamed.DashboardApiRepository
import okhttp3.MultipartBody
import unnamed.NotificationApiRepository
import unnamed.OnBoardingApiRepository
import unnamed.ProfileRepository
import okhttp3.RequestBody
import unnamed.AgoraTokenRepository

class DashboardViewModel(
    private val onBoardingRepository: OnBoardingApiRepository,
    private val repository: DashboardApiRepository,
    private val profileRepository: ProfileRepository
    ) : ViewModel() {
    /**
     * Built for each view model instance rather than injected, like the notification and live
     * repositories below.
     */
    private val contentRepository = ChannelPodcastRepository()

    private val notificationRepository  = NotificationApiRepository()

    private val liveRepository = AgoraTokenRepository()

    fun savePreferences(prefData: PreferenceData) =  onBoardingRepository.setUserPreference(prefData)

    fun fetchReviewApp() = repository.shouldReviewApp()

    fun addContentToPlaylist(request: PlaylistContentRequest, playlistId: String) =
        repository.addContentInPlayList(
            request,
            playlistId
        )

    fun fetchPlaylist(coverPhotoPart: MultipartBody.Part?, map: HashMap<String, RequestBody>) =
        repository.createPlayList(
            coverPhotoPart,
            map
        )

    /**
     * Takes the same form data as fetchPlaylist, plus the id of the playlist to edit, and passes
     * them to editPlayList.
     */
    fun fetchPlaylistById(
        coverPhotoPart: MultipartBody.Part?,
        map: HashMap<String, RequestBody>,
        id: String
    )
    =  repository.editPlayList(
        coverPhotoPart,
        map,
        id
    )

    fun fetchAdConfigs(map: HashMap<String, String>) = contentRepository.getAdConfig(map)

     fun fetchAgoraToken(id: String) =  liveRepository.getAgoraToken(id)

    fun fetchOnBoardingStatus() = onBoardingRepository.getFirebaseToken()

    fun fetchHomeBanners(target: String, cachingType: String) =
        repository.getHomeBanners(target,cachingType)

    /**
     * showLoading defaults to false and is passed straight to the repository, as in fetchSegment.
     */
    fun fetchHomeSegments(map: HashMap<String, String>,type: String,showLoading: Boolean = false) =
        repository.getHomeSegments(map,type,showLoading)

    fun fetchSegment(
        segmentId: String,
        page: Int,
        limit: Int,
        showLoading: Boolean = false
    ) =  repository.getViewAllSegments(segmentId,page,limit,showLoading)

    fun fetchRadios() = repository.getLiveRadio()

    fun fetchPageName(pageValue: String) =  repository.getPageName(pageValue)

    /**
     * This is the only method with an explicit return type. page goes to currentPage and limit
     * goes to the queryParams parameter, and the result is LiveData of a Resource wrapping the
     * content list.
     */
    fun fetchPlaylistContent(playlistId: String, page: Int, limit: Int) : MutableLiveData<Resource<List<Content>>> =
        contentRepository.getCatalogContentsPage(id = playlistId, currentPage = page, queryParams = limit)


    fun fetchPlaylists() = repository.getPlaylists()

    /**
     * Uses the same liveRepository as fetchAgoraToken and passes the id and query map through.
     */
    fun fetchLiveRoom(id: String, map: HashMap<String, String>) = liveRepository.fetchLiveRoom(id, map)

    fun fetchUser(map: HashMap<String, String>) = onBoardingRepository.getUser(map)


    fun sendNotification(request: NotificationRequest) = notificationRepository.markAllRead(request)

    fun fetchCommunity(mediaAction: MediaAction) = repository.fetchMediaAction(mediaAction)

    /**
     * postEvents takes a list, so the single event is wrapped in a one-element list.
     */
    fun postEvent(eventPost: EventPost) = contentRepository.postEvents(listOf(eventPost))
}
