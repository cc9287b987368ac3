/*
 * Fetches one channel by the first id in idList, with an empty params map; an empty list throws.
 */
package unnamed

import noice.app.modules.podcast.model.Channel
import retrofit2.Response

suspend fun getCatalogDetail(idList: ArrayList<String>): Response<ApiResponse<Channel>> {
    val id = idList[0]
    val params = HashMap<String, String>()
    return ApiRepository.getInstance().fetchChannel(id, params)
}
