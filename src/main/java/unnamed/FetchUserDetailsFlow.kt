/*
 * Builds a flow that serves user details for a user name, using the cached copy first and then the
 * network. Page 1 with a non-empty cache key reads and parses the local cache. When offline, the
 * flow emits that cached value or a connection error and stops. Otherwise page 1 emits loading
 * with any cached data, then fetches on the IO dispatcher. If no access token is stored, a
 * signed-in non-guest user is logged out and nothing more is emitted. Anyone else first gets a
 * guest token, which is stored before the fetch.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

import java.util.HashMap

import noice.app.BaseApplication
import noice.app.model.user.User
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.room.LocalCacheData
import noice.app.utils.PrefUtils

import retrofit2.Response

class FetchUserDetailsFlow(
	private val page: Int?,
	private val cacheKey: String?,
	private val gsonHolder: GsonHolder,
	private val repository: ProfileRepository,
	private val userName: String,
	private val queryMap: HashMap<String, String>
) {

	operator fun invoke(): Flow<Resource<ApiResponse<User>>?> {
		return flow {
			val pageNo: Int = page ?: 1
			var cached: LocalCacheData? = null
			// Later pages skip the cache and always go to the network.
			if (cacheKey != null && !cacheKey.isEmpty() && pageNo == 1) {
				cached = CacheUtils.getDatabase().localCacheDao()
					.getCacheData(cacheKey)
			}

			var parsed: ApiResponse<User>? = null
			var fromLocalCache = false
			val cachedValue: String? = cached?.data
			if (cachedValue != null && !cachedValue.isEmpty()) {
				try {
					parsed = gsonHolder.gson
						.fromJson<ApiResponse<User>>(cachedValue, UserResponseTypeToken().type)
					// Set only when parsing succeeds; the network fetch passes this flag into its
					// success result.
					fromLocalCache = true
				} catch (e: Exception) {
					e.printStackTrace()
				}

			}

			val networkAvailable: Boolean =
				NetworkUtils.isNetworkAvailable(BaseApplication.getContext())
			if (!networkAvailable) {
				if (parsed != null) {
					emit(Resource.success(parsed))
				} else {
					emit(
						Resource.error(
							Resource.getConnectionError()
						)
					)
				}
				return@flow
			}

			if (pageNo == 1) {
				// Loading carries the cached value, or null if there is none, so the screen can
				// show stale data while the fetch runs.
				emit(Resource.loading<ApiResponse<User>>(parsed))
			}

			val token: CharSequence? = PrefUtils.getAccessToken()
			// Here true means no token is stored.
			var shouldFetch = token == null || token.length == 0
			var networkResult: Resource<ApiResponse<User>>? = null

			if (!shouldFetch) {
				networkResult = withContext(Dispatchers.IO) {
					UserDetailsNetworkFetch(
						cacheKey,
						pageNo,
						gsonHolder,
						fromLocalCache,
						repository,
						userName,
						queryMap
					).invoke()
				}
				// May emit null when the response failed without an error body or succeeded with
				// an empty body.
				emit(networkResult)
			} else {
				// Without a stored token, a signed-in user is logged out; anyone else gets a guest token first.
				if (!PrefUtils.isGuest() && PrefUtils.isLoggedIn()) {
					PrefUtils.logout(context = BaseApplication.getContext())
					// Ends the flow without emitting anything.
					return@flow
				}

				val deviceId: String = AppUtils.getAudience()
				val guestRequest = GuestTokenRequest(deviceId, "dasd")
				val guestResult: Response<ApiResponse<LoginResponse>> =
					ApiRepository.fetchGuestToken(guestRequest)

				// A failed guest-token call throws out of the flow, with the HTTP status message
				// as its text.
				if (!guestResult.isSuccessful) {
					throw ApiError.fromMessage(guestResult.message())
				}

				val guestBody: ApiResponse<LoginResponse>? = guestResult.body()
				val guestPayload: LoginResponse? = guestBody?.data
				val accessToken: String? = guestPayload?.accessToken
				// The flag is reused: true now means the guest response carried no token.
				shouldFetch = accessToken == null || accessToken.isEmpty()

				if (shouldFetch) {
					throw ApiError.fromMessage(guestResult.message())
				}

				val tokenValue: String = accessToken.toString()
				// UserDetailsNetworkFetch reads the token back from PrefUtils, so it must be
				// stored before any fetch.
				PrefUtils.setAccessToken(tokenValue)

				networkResult = withContext(Dispatchers.IO) {
					userDetailsByNameFetch(
						cacheKey,
						pageNo,
						gsonHolder,
						fromLocalCache,
						repository,
						userName,
						queryMap
					)
				}
				emit(networkResult)
			}
		}
	}

}
