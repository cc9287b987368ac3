package unnamed

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.rest.Resource

/** The aggregated profile page of a user (part of the profile screen's use cases). */
class GetProfileDataUseCase(val repository: ProfileRepository) {

    /**
     * The profile page of [userId] with its follower, followee and listening-time counts and the
     * user's actions, live rooms and works; [forceRefresh] marks a reload rather than a first load.
     */
    fun execute(userId: String, forceRefresh: Boolean = false): Flow<Resource<BaseAggregatedModel>> {
        val params = hashMapOf(
            "aggregations" to "listeningTime|followers|followees",
            "includeEntities" to "[\"userActions\",\"user\",\"live\"]",
            "page" to "1",
            "limit" to "10"
        )
        return repository.getProfileData(userId, params, !forceRefresh).asFlow()
    }
}
