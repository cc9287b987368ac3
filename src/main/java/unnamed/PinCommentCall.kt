package unnamed

import noice.app.modules.chat.model.PinComment

/**
 * Pins or unpins a comment on the given live stream.
 */
suspend fun pinCommentCall(
    liveStreamId: String,
    pinCommentRequest: PinComment
): ApiResponse2<ApiResponse<Any>> =
    ApiRepository.pinUnpinComment(liveStreamId, pinCommentRequest)
