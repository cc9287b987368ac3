/*
 * Runs the purchase request and turns the reply into a success Resource, a thrown ApiError or
 * null. The access token is read from PrefUtils on each call, so a token stored just before run is
 * the one sent. On success the serialized body may be stored under the plan key before the
 * Resource is returned. On failure the message is settled first, then logged, then thrown.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Posts the purchase, caches the response when caching is enabled and reports
 * failed calls as an api_error analytics event. Used after a guest token was fetched.
 */
class PurchaseRetryFlowCollector(
    private val plan: String?,
    private val state: Int,
    private val gsonHolder: GsonHolder,
    private val shopId: Boolean,
    private val repository: CoinRepository,
    private val request: PurchaseRequest,
) {
    suspend fun run(scope: CoroutineScope): Resource<ApiResponse<PurchaseResponse>>? {
        // The token is fetched here on every run and is not kept in a field.
        val call = repository.accountingService.purchase(
            PrefUtils.getAccessToken(),
            request,
        )

        // The HTTP status message is the default text for both success and error, and a 500
        // replaces it below.
        var bodyMessage = call.message().toString()
        val body = call.body()

        if (call.isSuccessful && body != null) {
            if (!plan.isNullOrEmpty()) {
                if (state == 1) {
                    val data = gsonHolder.gson.toJson(body)
                    val localCacheData = LocalCacheData(
                        plan.toString(),
                        data,
                    )
                    CacheUtils.instance.putDataToCache(localCacheData)
                }
            }
            return Resource.successWithMessage(body, bodyMessage, shopId)
        }
        if (!call.isSuccessful && call.errorBody() != null) {
            // The error body text is read once here and becomes the payload of the ApiError.
            val error = call.errorBody()?.string()

            if (call.code() == 500) {
                val message = BaseApplication.appContext.resources?.getString(R.string.general_error) ?: ""
                bodyMessage = message
            }

            val bundle = Bundle()
            bundle.putString("api_request", call.raw().request.toString())
            bundle.putString("api_error_message", bodyMessage)
            bundle.putString("api_error_code", call.code().toString())
            bundle.putString("api_error_body", call.errorBody().toString())
            AnalyticsTracker.logEventWithSession("api_error", bundle)
            // The ApiError carries the message, which may have been replaced, along with the HTTP
            // code and the error text, and it is thrown only after the analytics event is sent.
            throw ApiError(bodyMessage, call.code(), error)
        }
        return null
    }
}
