package noice.app.exoplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import noice.app.model.ExoNotificationData
import noice.app.model.LoginDialogData
import noice.app.model.ads.AdsResponse
import noice.app.model.user.User
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.media.model.VideoQuality
import noice.app.modules.podcast.model.Content
import noice.app.rest.Resource
import unnamed.AdContainerView
import unnamed.ApiResponse
import unnamed.ChannelPodcastRepository
import unnamed.DashboardApiRepository
import unnamed.ProfileRepository

class BasePlayerViewModel(
    private val dashBoardRepository: DashboardApiRepository,
    private val profileRepository: ProfileRepository,
    private val channelRepository: ChannelPodcastRepository
) : ViewModel() {
    /**
     * Episode content is fetched through this locally created instance, not the injected
     * channelRepository.
     */
    private val resourceHelper = ChannelPodcastRepository()

    /**
     * Sealed class for events handling for ui
     */
    sealed class Event {
        object DismissEvent : Event()

        object ResetEvent : Event()

        /**
         * Event is emitted when a login dialog need to be opened.
         */
        class ShowLoginDialogEvent(val data: LoginDialogData? = null) : Event()

        /**
         * Updating enabled state of player controls
         */
        class ToggleEnabledEvent : Event() {
            /**
             * Defaults to false, so set it before sending or the controls are disabled.
             */
            var enabled: Boolean = false
        }

        /**
         * Update exo notification data
         */
        data class ResetMediaData(
            val exoData: ExoNotificationData?
        ) : Event()

    }

    // Define a private MutableSharedFlow
    private var _adResponseFlow: MutableSharedFlow<Pair<AdsResponse, AdContainerView?>?> =
        MutableSharedFlow(replay = 1)
    /**
     * With replay of 1, a new collector gets the latest pair, which may be null, right away. The
     * mutable flow is exposed, so callers can emit into it directly as well.
     */
    val adResponseSharedFlow: MutableSharedFlow<Pair<AdsResponse, AdContainerView?>?> = _adResponseFlow


    /**
     * Sends event to UI using Kotlin Channel
     */
    private val eventChannel: Channel<Event> = Channel<Event>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to one collector only, and an event is consumed once.
     */
    val eventFlow: Flow<Event> = eventChannel.receiveAsFlow()

    /**
     * Submit the media action details in the api
     * @param mediaAction details for api call
     */
    fun submitMediaAction(mediaAction: MediaAction): MutableLiveData<Resource<Community>> {
        return dashBoardRepository.fetchMediaAction(mediaAction)
    }

    /**
     * Fetches the community details using the parameters passed
     * @param map parameters to be send to api
     */
    fun fetchCommunity(map: HashMap<String, String>): MutableLiveData<Resource<Community>> {
        return dashBoardRepository.fetchCommunity(map)
    }

    /**
     * Fetches the user profile using the id provided.
     * @param userId id of the user to fetch the data for
     * @param map parameters to be send to api
     * @param header header for body
     */
    fun fetchUserProfile(
        userId: String,
        map: HashMap<String, Any>,
        header: String?
    ): LiveData<Resource<ApiResponse<User>>> {
        return profileRepository.getUser(userId, map, header)
    }

    /**
     * Apis to fetch the episode content using id
     */
    fun fetchEpisodeContent(episodeId:String):LiveData<Resource<ApiResponse<Content>>>{
        return resourceHelper.getEpisodeContent(episodeId)
    }

    /**
     * Fetches list of available video qualities
     */
    fun fetchVideoQualities(contentId: String): LiveData<Resource<ApiResponse<List<VideoQuality>>>> {
        return channelRepository.getVideoQualities(contentId)
    }

    /**
     * Emits on a new Main-dispatcher scope not tied to this ViewModel, so the emit is not
     * cancelled when the ViewModel is cleared.
     */
    fun sendDisplayAdResponseEvent(pair: Pair<AdsResponse, AdContainerView?>?){
        // emit is a suspend call, so it needs a coroutine to run from this non-suspending
        // function.
        CoroutineScope(Dispatchers.Main).launch {
            _adResponseFlow.emit(pair)
        }
    }

    /**
     * Sends event to ui
     * check [Event] class to understand events handling
     */
    fun sendEventToUI(event: Event) {
        // The buffered channel makes send suspend only when the buffer is full. This scope is not
        // viewModelScope and is not cancelled on clear.
        CoroutineScope(Dispatchers.Main).launch {
            eventChannel.send(event)
        }
    }
}
