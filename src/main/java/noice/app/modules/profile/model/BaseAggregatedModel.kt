/*
 * Bundles four optional API responses (catalog channels, community activities, a user and live
 * rooms) into one object that is itself an ApiResponse.
 */
package noice.app.modules.profile.model

import noice.app.model.user.User
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Channel
import unnamed.ApiResponse

data class BaseAggregatedModel(
        val catalog: ApiResponse<List<Channel>>?,
        val community: ApiResponse<List<UserActivity>>?,
        val user: ApiResponse<User>?,
        val live: ApiResponse<List<LiveRoom>>?
) : ApiResponse<Any>()
