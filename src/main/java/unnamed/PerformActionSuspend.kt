package unnamed

import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction

/**
 * Suspending call straight to ApiRepository.performAction, adding no handling of its own.
 */
suspend fun performActionSuspend(input: MediaAction): ApiResponse2<ApiResponse<Community>> {
    return ApiRepository.performAction(input)
}
