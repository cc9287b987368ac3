package unnamed

import noice.app.modules.media.model.Community

/**
 * Suspends until the repository returns the community detail response.
 */
suspend fun communityDetailCoroutine(params: HashMap<String, String>): ApiResponse2<ApiResponse<Community>> {
    return ApiRepository.instance.fetchCommunityDetail(params)
}
