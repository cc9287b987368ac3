/*
 * Gives the UI follower lists and community media actions by passing each call straight to a
 * repository and returning its LiveData.
 */
package noice.app.modules.follow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.BaseViewModel
import unnamed.DashboardApiRepository
import unnamed.FollowersRepository

class FollowViewModel(private val dashBoardRepository: DashboardApiRepository) : BaseViewModel() {

    /**
     * Created here rather than passed in, unlike the dashboard repository.
     */
    private val followRepository = FollowersRepository()

    /**
     * map and cachingConstant are passed through unchanged.
     */
    fun fetchFollowers( map: HashMap<String,String>, cachingConstant:String): LiveData<Resource<ApiResponse<List<FollowUser>>>?> {
        return followRepository.getFollowers( map, cachingConstant)
    }

    fun fetchCommunity(mediaAction: MediaAction): MutableLiveData<Resource<Community>> {
        return dashBoardRepository.fetchMediaAction(mediaAction)
    }

}
