/*
 * Builds a cold Flow that loads the campaigns for one receiver and emits a loading state followed
 * by the server result, or an error Resource. Before the request it makes sure an access token
 * exists, fetching and storing a guest token when none is stored and the session is not reset for
 * onboarding. A page-one cache entry seeds the loading state and is rewritten after a successful
 * response, but only when cacheKey is non-empty. Anything thrown upstream, including the ApiError
 * raised for HTTP failures, becomes one error Resource in the catch operator.
 */
package unnamed

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.campaign.Campaign
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

class CampaignRepository(val analytics: RoomEventLogger) : ActionKeys() {


      fun getCampaigns(receiverId: String): Flow<Resource<ApiResponse<List<Campaign>>>?> = flow {

        val cacheKey: String? = null
        val gsonHolder: GsonHolder = GsonHolder()

        val currentPage = 1

        var isServerCallRequired = false

        var cachedData: ApiResponse<List<Campaign>>? = null

        if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
            val localCacheData = CacheUtils.getDatabase().localCacheDao().getCacheData(cacheKey)
            if (localCacheData?.data.isNullOrEmpty().not()) {
                try {
                    cachedData = gsonHolder.gson.fromJson(
                        localCacheData?.data,
                        object : TypeToken<ApiResponse<List<Campaign>>>() {}.type
                    )
                    // Set only after cached JSON parses, and passed on as the third argument of
                    // successWithMessage.
                    isServerCallRequired = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Requests the campaigns on the IO dispatcher; null when the call failed without an error body
        suspend fun fetchFromServer(): Resource<ApiResponse<List<Campaign>>>? = withContext(Dispatchers.IO) {
            val response = ApiRepository.fetchCampaigns(receiverId)

            var message = response.message()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
                    val data = gsonHolder.gson.toJson(body)
                    CacheUtils.putDataToCache(LocalCacheData(cacheKey, data))
                }
                Resource.successWithMessage(
                    body,
                    message,
                    isServerCallRequired
                )
            } else if (!response.isSuccessful && response.errorBody() != null) {
                val errorBody = response.errorBody()?.string()
                // A 500 status replaces the server's message with the localized general error
                // text, or an empty string if resources are unavailable.
                if (response.code() == 500) {
                    message = BaseApplication.instance.resources?.getString(R.string.general_error)
                        ?: ""
                }
                val bundle = Bundle()
                bundle.putString("api_request", response.raw().request.toString())
                bundle.putString("api_error_message", message)
                bundle.putString("api_error_code", response.code().toString())
               bundle.putString("api_error_body", response.errorBody().toString())
                AnalyticsTracker.logEventWithSession("api_error", bundle)

                // Thrown instead of returned so the catch operator below builds the error Resource
                // with the parsed status code.
                throw ApiError(message, response.code(), errorBody)
            } else {
                null
            }
        }

        if (NetworkUtils.isOnline(BaseApplication.instance)) {
            if (currentPage == 1)
                // The loading state carries any cached data, so it is null when nothing was read
                // from the cache.
                emit(Resource.loading(cachedData))

            if (PrefUtils.getAccessToken().isNullOrEmpty().not()) {
                emit(fetchFromServer())
            } else if (PrefUtils.isLoggedIn().not() && PrefUtils.shouldShowOnboarding()) {
                PrefUtils.resetSession(context = BaseApplication.instance)
            } else {
                // Takes a guest token first so that the following fetchFromServer call runs after
                // a token has been stored.
                val jwtBuilder = AppUtils.buildJwt()
                val response = ApiRepository.fetchGuestToken(
                    GuestTokenRequest(jwtBuilder, "dasd")
                )
                if (response.isSuccessful) {
                    // A successful reply without a token is treated as a failure and goes to the
                    // catch operator.
                    if (response.body()?.data?.accessToken.isNullOrEmpty()) {
                        throw ApiError.create(response.message())
                    } else {
                        PrefUtils.setAccessToken(response.body()?.data?.accessToken.toString())
                    }
                } else {
                    throw ApiError.create(response.message())
                }

                emit(fetchFromServer())
            }

        } else {
            // Offline, cached data is shown as a success, and without it a connection error is
            // emitted.
            if (cachedData != null)
                emit(Resource.success(cachedData))
            else
                emit(Resource.error(Resource.connectionError))
        }


    }.flowOn(Dispatchers.IO).catch {

            val msg = if (it is ApiError) {
                val body = it.errorService?.parseHttpBody()
                // Falls back to 0 when the error body is missing or cannot be parsed.
                val statusCode = body?.statusCode ?: 0
                Resource.error<ApiResponse<List<Campaign>>>(it.message, it, statusCode)
            }
            else if (it is Error) {
                // An Error is wrapped in a new Exception carrying its message, so Resource.error
                // always gets an Exception.
                Resource.error<ApiResponse<List<Campaign>>>(it.message.toString(), Exception(it.message.toString()))
            }
            else {
                Resource.error<ApiResponse<List<Campaign>>>(it.message.toString(), it as Exception)
            }

            emit(msg)
        }

}
