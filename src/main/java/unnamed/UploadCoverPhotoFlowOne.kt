/*
 * Uploads a cover photo part and turns the HTTP reply into a Resource. On success with a body, it
 * caches the serialized response for page 1 when a key is given, then returns success with the
 * HTTP message and cacheFlag. A failure with an error body is logged to analytics and thrown as
 * ApiError. Every other case returns null.
 */
package unnamed

import android.os.Bundle
import noice.app.BaseApplication
import noice.app.R
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import okhttp3.MultipartBody

class UploadCoverPhotoFlowOne(
    private val cacheKey :String?,
    private val page :Int ,
    private val gsonHolder:GsonHolder,
    private val cacheFlag:Boolean,
    private val coverPart: MultipartBody.Part
)
{
    suspend fun run(): Resource<ApiResponse<String>>? {
        val response = ApiRepository.instance.uploadCoverPhoto(coverPart)
        // The HTTP status message is the success message, and it is also the error text for codes
        // other than 500.
        var message: String =response.message().toString()

        val apiRes : ApiResponse<String>  ?=  response.body()
        if (response.isSuccessful && apiRes!= null) {
            // Writes under the same key and page-1 rule that GetConfigurationFlow reads from.
            if (!cacheKey.isNullOrEmpty() && page == 1) {
                CacheUtils.instance.putDataToCache(
                    LocalCacheData( cacheKey, gsonHolder.gson.toJson(apiRes))
                )
            }

            return Resource.successWithMessage(apiRes, message,cacheFlag)
        } else if(!response.isSuccessful && response.errorBody() != null){

            val newErrorMessage : String
            // Reads the error body once, as a string, and passes it to ApiError.
            val errorBody = response.errorBody()?.string()
            // A 500 reply shows the localized general error instead, or an empty string if
            // resources are null.
            if ( response.code() == 500) {
                val messages= BaseApplication.instance.resources
                newErrorMessage = messages?.getString(R.string.general_error) ?: ""
            } else {
                newErrorMessage = message
            }

            // Log error to analytics
            val bundle = Bundle().apply {
                putString("api_request", response.raw().request.toString())
                putString("api_error_message", newErrorMessage)
                putString("api_error_code", response.code().toString())
                putString("api_error_body", response.errorBody().toString())
            }
            AnalyticsTracker.logEventWithSession("api_error", bundle)

            throw ApiError(
                newErrorMessage,
                response.code(),
                errorBody
            )
        }
        // Reached on success with a null body, or on failure without an error body.
        return null
    }
}
