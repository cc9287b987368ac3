/*
 * Suspends while the repository pins or unpins a comment in the given live stream, returning the
 * raw Retrofit response.
 */
package unnamed

import noice.app.modules.chat.model.PinComment
import retrofit2.Response

suspend fun pinCommentCall(
    liveStreamId: String,
    pinCommentRequest: PinComment
): Response<ApiResponse<Any>> =
    ApiRepository.pinUnpinComment(liveStreamId, pinCommentRequest)
