/*
 * Reads a cached channel response for a URL from the local cache database and parses it with Gson.
 */
package unnamed

import com.google.gson.Gson

import noice.app.modules.podcast.model.Channel

suspend fun getParsedCachedData(url: String?): ApiResponse<Channel>? {
    val data = CacheUtils.database.localCacheDao().getCacheData(url ?: return null)
    val json = data?.data
    // A null URL, a missing cache row or null or empty JSON all yield null.
    if (json.isNullOrEmpty()) {
        return null
    }
    val type = ChannelListTypeToken().type
    return Gson().fromJson(json, type)
}
