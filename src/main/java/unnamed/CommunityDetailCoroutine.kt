/*
 * Forwards the params to the repository's community-detail request and returns the raw Retrofit
 * response unchanged.
 */
package unnamed

import noice.app.modules.media.model.Community
import retrofit2.Response

suspend fun communityDetailCoroutine(params: HashMap<String, String>): Response<ApiResponse<Community>> {
    return ApiRepository.instance.fetchCommunityDetail(params)
}
