/*
 * Suspends on ApiRepository.performAction for a MediaAction and returns the raw Retrofit Response
 * unchanged.
 */
package unnamed

import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import retrofit2.Response

suspend fun performActionSuspend(input: MediaAction): Response<ApiResponse<Community>> {
    return ApiRepository.performAction(input)
}
