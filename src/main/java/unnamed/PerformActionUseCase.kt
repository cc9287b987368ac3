package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CommunityApiInterface
import noice.app.utils.PrefUtils

/** Sends a user action on a piece of media (like, follow, ...) and answers with its community counts. */
class PerformActionUseCase(
    private val repository: ProfileRepository,
    private val communityApi: CommunityApiInterface,
) {
    fun loadMediaAction(action: MediaAction): LiveData<Resource<Community>> =
        repository.call { communityApi.performAction(PrefUtils.getBearerToken(), action) }.map {
            Resource(it.status, it.data?.data, it.message, it.wasCacheAvailable, it.statusCodes, it.exception)
        }
}
