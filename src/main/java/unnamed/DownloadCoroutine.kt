package unnamed

import noice.app.modules.dashboard.model.Restore

/**
 * Suspends until the repository returns the download list response.
 */
suspend fun downloadCoroutine(params: HashMap<String, String>): ApiResponse2<ApiResponse<MutableList<Restore>>> {
    return ApiRepository.instance.fetchDownloads(params)
}
