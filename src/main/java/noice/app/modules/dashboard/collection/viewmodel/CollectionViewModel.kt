/*
 * Exposes collection, playlist, community and event calls to the UI by forwarding each request to
 * one of three repositories and handing back that repository's LiveData unchanged, so callers
 * observe the results instead of receiving values. The dashboard repository comes in through the
 * constructor. The collection and event repositories are created along with each view model
 * instance and live as long as it does. The class keeps no state of its own, so each call depends
 * only on its arguments and on the repositories.
 */
package noice.app.modules.dashboard.collection.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.media.model.Playlist
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.radio.model.Radio
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.ChannelPodcastRepository
import unnamed.CollectionApiRepository
import unnamed.DashboardApiRepository

class CollectionViewModel(private val dashBoardRepository: DashboardApiRepository) : ViewModel() {
    private val collectionRepository = CollectionApiRepository()
    private val eventRepository = ChannelPodcastRepository()
    fun searchItems(searchedTerm: String) = collectionRepository.deleteUserHistory(searchedTerm)
    fun fetchContents(map: HashMap<String, String>): MutableLiveData<Resource<List<Content>>> =
        collectionRepository.getCollection(map)

    fun fetchChannels(map: HashMap<String, String>): MutableLiveData<Resource<List<Channel>>> =
        collectionRepository.getCollectionCatalog(map)

    fun fetchRadios(map: HashMap<String, String>): MutableLiveData<Resource<List<Radio>>> =
        collectionRepository.getCollectionRadio(map)

    fun fetchFilteredContents(map: HashMap<String, String>): MutableLiveData<Resource<List<Content>>> =
        collectionRepository.getListeningHistory(map)

    fun getPlaylist(id: String): LiveData<Resource<ApiResponse<Playlist>?>?> =
        collectionRepository.getPlaylistDetails(id)

    /**
     * The map carries the query parameters, and the search term is passed to getUserHistory as a
     * separate argument.
     */
    fun searchContents(
        map: java.util.HashMap<String, String>,
        searchedTerm: String
    ): MutableLiveData<Resource<List<Content>>> =
        collectionRepository.getUserHistory(map, searchedTerm)

    fun getPlaylists(map: java.util.HashMap<String, String>): MutableLiveData<Resource<List<Playlist>>> =
        collectionRepository.getUserPlaylist(map)

    fun getCommunity(
        mediaAction: MediaAction
    ): MutableLiveData<Resource<Community>> = dashBoardRepository.fetchMediaAction(mediaAction)

    /**
     * Wraps the single event in a one-element list, since postEvents takes a list.
     */
    fun postEvent(eventPost: EventPost) = eventRepository.postEvents(listOf(eventPost));
}
