/*
 * Suspends on the repository's comment post and returns its raw Retrofit response unchanged.
 */
package unnamed

import noice.app.modules.podcast.model.CommentRequest
import retrofit2.Response

suspend fun postCommentCall(commentRequest: CommentRequest): Response<ApiResponse<Any>> =
    ApiRepository.postComment(commentRequest)
