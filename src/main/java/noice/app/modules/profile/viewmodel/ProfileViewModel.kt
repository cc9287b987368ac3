/*
 * ViewModel that serves profile and community data by passing each request to an injected
 * repository and returning that repository's LiveData unchanged. Profile aggregates and user
 * lookups go through the profile repository, and community lookups go through the dashboard
 * repository.
 */
package noice.app.modules.profile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import noice.app.model.user.User
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.rest.Resource
import unnamed.ApiPayload
import unnamed.BaseViewModel
import unnamed.DashboardApiRepository
import unnamed.OnBoardingApiRepository
import unnamed.ProfileRepository

class ProfileViewModel(
    private val onBoardingRepository: OnBoardingApiRepository,
    private val repository: ProfileRepository,
    private val dashBoardRepository: DashboardApiRepository
) : BaseViewModel() {

    /**
     * Forwards all three arguments unchanged, so the query keys in map and the init flag are
     * interpreted by ProfileRepository.getProfileData.
     */
    fun fetchAggregatedModel(
        userId: String,
        map: HashMap<String, String>,
        init: Boolean
    ): LiveData<Resource<BaseAggregatedModel>> {
        return repository.getProfileData(
            userId,
            map,
            init
        )
    }

    /**
     * The default map requests the listeningTime, followers and followees aggregations plus the
     * includeEntities value as written. Because s follows a defaulted parameter, a caller that
     * keeps the default map must pass s by name.
     */
    fun fetchUser(
        userName: String,
        map: HashMap<String, String> = hashMapOf(
            Pair(
                "aggregations",
                "listeningTime|followers|followees"
            ),
            Pair(
                "includeEntities",
                "[\"userActions\",\"user\",\"live\""
            )
        ),
        s: String?
    ): LiveData<Resource<ApiPayload<User>>> {
        return repository.getUserByName(userName, map, s)
    }

    /**
     * Returns the repository's MutableLiveData as it is, so callers get the mutable type rather
     * than a read-only LiveData.
     */
    fun fetchCommunity(mediaAction: MediaAction): MutableLiveData<Resource<Community>> =
        dashBoardRepository.fetchMediaAction(mediaAction)


}
