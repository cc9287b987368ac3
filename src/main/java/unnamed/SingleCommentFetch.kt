package unnamed

import noice.app.modules.podcast.model.Comment

/**
 * Fetches one comment by id and returns the raw response for the caller to unwrap.
 */
internal suspend fun loadSingleComment(id: String): ApiResponse2<ApiResponse<Comment>> =
    ApiRepository.fetchSingleComment(id)
