/*
 * Supplies an episode list screen with restore data, downloaded content from the local database,
 * channel details and event posting. Network calls are forwarded to the dashboard or podcast
 * repository, while downloads are read from the app database on an IO thread.
 */
package noice.app.modules.podcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import noice.app.BaseApplication
import noice.app.modules.dashboard.model.Restore
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.BaseViewModel
import unnamed.ChannelPodcastRepository
import unnamed.DashboardApiRepository

class EpisodeListViewModel(private val dashBoardRepository: DashboardApiRepository) : BaseViewModel() {

    private val podcastRepository = ChannelPodcastRepository()

    fun getRestores(map: HashMap<String, String>):MutableLiveData<Resource<List<Restore>>>{
        return dashBoardRepository.getRestores(map)
    }

    fun getDownloadContents(contentIds: List<String>): LiveData<List<Content>> =
        liveData(Dispatchers.IO) {
        // An empty id list emits an empty list without querying the database.
        if (contentIds.isEmpty())
            emit(arrayListOf())
        else {
            val downloadedContents = BaseApplication.getInstance().getAppDatabase().downloadsDao().getDownloadedContents(contentIds)
            emit(downloadedContents)
        }
    }

    fun getChannel(channelId: String, map: HashMap<String, String>): LiveData<Resource<ApiResponse<Channel>>> =
        podcastRepository.getCatalogContentsLiveData(channelId, map)

    fun postEvent(eventPost: EventPost): MutableLiveData<Resource<Any>> {
        return podcastRepository.postEvents(listOf(eventPost))
    }
}
