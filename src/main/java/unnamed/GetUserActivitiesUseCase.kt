/*
 * Fetches one page of a user's activity feed through the repository's call wrapper, passing the
 * stored bearer token and the caller's params unchanged.
 */
package unnamed

import androidx.lifecycle.LiveData
import noice.app.modules.profile.model.UserActivity
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CommunityApiInterface
import noice.app.utils.PrefUtils

/** One page of a user's activity feed (params: profileUserId, page, limit). */
class GetUserActivitiesUseCase(
    private val repository: ProfileRepository,
    private val communityApi: CommunityApiInterface,
) {
    fun fetch(params: HashMap<String, String>): LiveData<Resource<ApiResponse<MutableList<UserActivity>>>> =
        repository.call { communityApi.getUserActivities(PrefUtils.getBearerToken(), params) }
}
