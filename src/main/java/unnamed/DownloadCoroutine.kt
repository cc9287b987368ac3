/*
 * Forwards the params to the repository's downloads request and returns the raw Retrofit response,
 * whose data is a mutable Restore list.
 */
package unnamed

import noice.app.modules.dashboard.model.Restore
import retrofit2.Response

suspend fun downloadCoroutine(params: HashMap<String, String>): Response<ApiResponse<MutableList<Restore>>> {
    return ApiRepository.instance.fetchDownloads(params)
}
