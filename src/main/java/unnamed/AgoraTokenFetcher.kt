package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.AgoraToken
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

/** Keeps the generic type at runtime, so Gson can parse a cached ApiResponse<AgoraToken>. */
class AgoraTokenTypeToken : TypeToken<ApiResponse<AgoraToken>>()

/**
 * Fetches the Agora token of the room [tag]: success with the body (cached under the key for the
 * first page), ApiError on an HTTP failure with an error body, otherwise null.
 */
class AgoraTokenFetcher(
    private val cacheKey: String?,
    private val page: Int,
    private val gsonHolder: GsonHolder,
    private val fromCache: Boolean,
    private val tag: String,
) {
    suspend operator fun invoke(): Resource<out ApiResponse<AgoraToken>?>? {
        val p = ApiRepository.fetchAgoraToken(tag)
        var msg = p.message().toString()
        val body = p.body()
        if (p.isSuccessful && body != null) {
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                CacheUtils.putDataToCache(LocalCacheData(cacheKey, gsonHolder.gson.toJson(body)))
            }
            return Resource.successWithMessage(body, msg, fromCache)
        } else if (!p.isSuccessful && p.errorBody() != null) {
            val err = p.errorBody()?.string()
            if (p.code() == 500) msg = BaseApplication.getInstance().resources?.getString(R.string.general_error) ?: ""
            AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                putString("api_request", p.raw().request.toString())
                putString("api_error_message", msg)
                putString("api_error_code", p.code().toString())
                putString("api_error_body", p.errorBody().toString())
            })
            throw ApiError(msg, p.code(), err)
        }
        return null
    }
}

/** The same fetch, made when an access token was already stored. */
typealias AgoraTokenFetcherRetry = AgoraTokenFetcher
