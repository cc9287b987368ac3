/*
 * Fetches a single comment by its id.
 */
package unnamed

import noice.app.modules.podcast.model.Comment
import retrofit2.Response

internal suspend fun loadSingleComment(id: String): Response<ApiResponse<Comment>> =
    ApiRepository.fetchSingleComment(id)
