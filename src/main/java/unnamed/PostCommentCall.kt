package unnamed

import noice.app.modules.podcast.model.CommentRequest

/**
 * Submits a comment and returns the raw wrapped response.
 */
suspend fun postCommentCall(commentRequest: CommentRequest): ApiResponse2<ApiResponse<Any>> =
    ApiRepository.postComment(commentRequest)
