/*
 * Fetches a gift leaderboard by id as a flow exposed as LiveData and run on the IO dispatcher. The
 * flow may read a page-one cache, checks connectivity, emits loading, obtains a guest access token
 * when none is stored, then calls the leaderboard endpoint and emits its result. Failed responses
 * are logged to analytics and thrown, and the catch stage turns thrown errors into error
 * Resources.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.leaderboard.Leaderboard
import noice.app.modules.live.stream.common.StreamState
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

/**
 * Loads the gift leaderboard and reports leaderboard analytics.
 */
class LeaderboardRepository(val analytics: RoomEventLogger) :
	GsonHolder() {


	fun getGiftLeaderBoard(
		id: String
	): LiveData<Resource<ApiResponse<Leaderboard>>?> {

		val cacheKey: String? = null
		val page: Int? = null

		return flow {

			val currentPage = page ?: 1
			var cachedRes: ApiResponse<Leaderboard>? = null
			var isFromCache = false


			// The cache is read only for page one with a non-empty key; cached JSON that fails to
			// parse is treated as no cache.
			if (!cacheKey.isNullOrEmpty() && currentPage == 1) {

				val cached = CacheUtils.database.localCacheDao().getCacheData(cacheKey)?.data
				if (!cached.isNullOrEmpty()) {
					try {
						val type =
							object : TypeToken<ApiResponse<Leaderboard>>() {}.type
						cachedRes =
							gson.fromJson(cached, type)
						isFromCache = true
					} catch (e: Exception) {
						e.printStackTrace()
						cachedRes = null
					}
				}
			}


			// Offline, the flow ends with the cached result if one was parsed, otherwise a
			// connection error, and no loading state is emitted.
			if (!NetworkUtils.isConnected(BaseApplication.instance)) {
				if (cachedRes != null) {
					emit(Resource.success(cachedRes))
					return@flow
				} else {
					emit(Resource.error(Resource.connectionError))
					return@flow
				}
			}


			if (currentPage == 1) {
				// Loading carries the cached data, or null when nothing was cached.
				emit(Resource.loading(cachedRes))
			}


			if (PrefUtils.getAccessToken()
					.isNullOrEmpty()
			) {
				// A guest token is fetched when a guest session exists or the guest state is not
				// expired; an empty or failed token response throws into the catch stage.
				if (PrefUtils.getHasGuestSession() || !PrefUtils.getIsGuestExpired()) {

					val jwt = AppUtils.buildJwt()
					val guestTokenParams = GuestTokenRequest(jwt, "dasd")
					val guestRes = ApiRepository.fetchGuestToken(guestTokenParams)

					if (guestRes.isSuccessful) {
						if (!guestRes.body()?.data?.accessToken.isNullOrEmpty()) {
							PrefUtils.saveAccessToken(guestRes.body()?.data?.accessToken.toString())
						} else {
							throw ApiError.fromMessage(guestRes.message())
						}

					} else {
						throw ApiError.fromMessage(guestRes.message())

					}
				} else {
					//do clear
					PrefUtils.clearSession(
						context = BaseApplication.instance
					)
					// The flow ends here after clearing the session, with no success or error
					// emitted after loading.
					return@flow
				}

			}


			val response = withContext(Dispatchers.IO) {
				val res = ApiRepository.fetchGiftLeaderboard(id)

				val message = res.message().toString()
				if (res.isSuccessful && res.body() != null) {
					val body = res.body()!!


					if (!cacheKey.isNullOrEmpty() && currentPage == 1) {
						val json = gson.toJson(body)

						CacheUtils.putDataToCache(LocalCacheData(cacheKey, json))
					}

					return@withContext Resource.success(body, message, isFromCache)
				} else {
					var errorBody: String? = null
					if (!res.isSuccessful && res.errorBody() != null) {
						errorBody = res.errorBody()?.string()
						var resErrorMessage = message
						// A 500 replaces the server message with the general error string, or an
						// empty string if resources are unavailable.
						if (res.code() == 500)
							resErrorMessage =
								BaseApplication.instance.resources?.getString(R.string.general_error)
									?: ""


						// Report the failed request to analytics
						val params = Bundle()
						params.putString("api_request", res.raw().request.toString())
						params.putString("api_error_message", resErrorMessage)
						params.putString("api_error_code", res.code().toString())
						params.putString("api_error_body", res.errorBody().toString())
						AnalyticsTracker.logEventWithSession("api_error", params)

						throw ApiError(resErrorMessage, res.code(), errorBody)
					}
				}
				// Reached when a successful response had no body or a failed one had no error
				// body; the flow then emits null.
				return@withContext null
			}

			emit(response)

		}.flowOn(Dispatchers.IO).catch { e ->
			if (e is ApiError) {
				val body = e.errorService?.parseHttpBody()
				// The status code comes from the parsed error body and is 0 when there is none.
				val statusCode = body?.statusCode ?: 0
				emit(Resource.error(e.message, e, statusCode))
			} else if (e is Error) {
				// An Error is not an Exception, so its message is rewrapped in a new Exception.
				emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
			} else {
				emit(Resource.error(e.message.toString(), e as Exception))
			}
		}.asLiveData(Dispatchers.IO)
	}



	/** Passes the stream's room and role to the leaderboard analytics event. */
	fun logStreamState(state: StreamState){
		analytics.logLeaderboardClicked(state.room, state.role)
	}
}
