/*
 * Looks up a cache entry by key and, when its text is non-empty, parses it with Gson into
 * ApiResponse<T>.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Function to read cached parsed data
 */
suspend inline fun <reified T> getParsedCachedData(key:String): ApiResponse<T>? {
    val data = CacheUtils.database.localCacheDao().getCacheData(key)
    if (!data?.data.isNullOrEmpty()){
        val type = object : TypeToken<ApiResponse<T>>() {}.type
        val gson = Gson()
        return gson.fromJson<ApiResponse<T>>(data?.data, type)
    }
    // A missing or empty entry gives null.
    return null
}
