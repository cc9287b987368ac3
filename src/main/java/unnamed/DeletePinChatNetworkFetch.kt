/*
 * Deletes a pinned chat message through ApiRepository.deletePinChat and maps the Retrofit response
 * to a result. A successful response with a body is cached when allowed and returned as a success
 * Resource. A failed response with an error body is logged and thrown as ApiError, and anything
 * else returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

    class DeletePinChatNetworkFetch(private val cacheKey: String?, private val page: Int, private val gsonHolder: GsonHolder, private val isFromCache: Boolean, private val roomId: String, private val chatId: String) {
        suspend operator fun invoke(): Resource<ApiResponse<Any>>? {
            val response = ApiRepository.deletePinChat(roomId, chatId)
            var message = response.message().toString()
            val responseBody = response.body()

            if (response.isSuccessful && responseBody != null) {

                // Caching happens only for page 1 under a non-empty key, and it stores the
                // response body as Gson JSON.
                if (!cacheKey.isNullOrEmpty() && page == 1) {
                    val data = gsonHolder.gson.toJson(responseBody)
                    CacheUtils.instance.putDataToCache(LocalCacheData(cacheKey, data))
                }

                return Resource.successWithMessage(data = responseBody, msg = message, wasCacheAvailable = isFromCache)

            } else if(!response.isSuccessful && response.errorBody() != null){
                // The error body stream is read once here, and its text is carried in the thrown
                // ApiError.
                val errorBody: String?

                response.errorBody()?.string().also { errorBody = it }

                // For HTTP 500 the reason phrase is replaced by the app's general error string, or
                // by empty text when resources are unavailable.
                if(response.code() == 500) message = BaseApplication.instance.resources?.getString(R.string.general_error) ?: ""

                AnalyticsTracker.logEventWithSession("api_error", Bundle().apply {
                    putString("api_request", response.raw().request.toString())
                    putString("api_error_message", message)
                    putString("api_error_code", response.code().toString())
                    putString("api_error_body", response.errorBody().toString())
                })

                throw ApiError(message,response.code(), errorBody)
            } else return null
        }
    }
