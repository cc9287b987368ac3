/*
 * Calls ApiRepository.deletePinChat for one room and chat id and converts the Retrofit response
 * into a Resource, an ApiError or null. A body returned with success is returned with the HTTP
 * message and, on the first page, stored in the local cache. A failure carrying an error body is
 * sent to analytics and then thrown. Success with no body, or failure with no error body, returns
 * null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData

    class DeletePinChatNetworkFetchAlt(private val cacheKey: String?, private val page: Int, private val gsonHolder: GsonHolder, private val isFromCache: Boolean, private val roomId: String, private val chatId: String) {
        suspend operator fun invoke(): Resource<ApiResponse<Any>>? {
            val response = ApiRepository.deletePinChat(roomId, chatId)
            var message = response.message().toString()
            val responseBody = response.body()

            if (response.isSuccessful && responseBody != null) {

                // A null or empty cacheKey, or any page other than 1, skips the cache write.
                if (!cacheKey.isNullOrEmpty() && page == 1) {
                    val data = gsonHolder.gson.toJson(responseBody)
                    CacheUtils.instance.putDataToCache(LocalCacheData(cacheKey, data))
                }

                return Resource.successWithMessage(data = responseBody, msg = message, wasCacheAvailable = isFromCache)

            } else if(!response.isSuccessful && response.errorBody() != null){
                // The error body is read into text once so the thrown ApiError can carry it.
                val errorBody: String?

                response.errorBody()?.string().also { errorBody = it }

                // Only status 500 swaps the message for the generic localized error, falling back
                // to empty text.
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
