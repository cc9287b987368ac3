/*
 * Wraps the profile, user and catalog API interfaces and turns each request into a LiveData of
 * Resource. call creates the LiveData, passes the suspend request to BaseApplication.doServerCall
 * and posts success or an error from its callback. Each method therefore returns at once, and its
 * value arrives later.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import noice.app.BaseApplication
import noice.app.model.user.User
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.AggregatedInterface
import noice.app.rest.apiinterfaces.CatalogApiInterface
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.utils.PrefUtils

/**
 * Profiles from the back end: the aggregated profile page, users by id or user name. Each call
 * answers with a LiveData that first holds LOADING, then the result or the error.
 */
class ProfileRepository(
    userApi: UserApiInterface,
    catalogApi: CatalogApiInterface,
    aggregatedApi: AggregatedInterface,
) {
    /**
     * The JVM getter names are changed because the default getUserApi and getCatalogApi would have
     * the same signatures as the explicit functions below and clash with them.
     */
    @get:JvmName("userApiService")
    val userApi: UserApiInterface = userApi

    @get:JvmName("catalogApiService")
    val catalogApi: CatalogApiInterface = catalogApi

    @get:JvmName("aggregatedApiService")
    val aggregatedService: AggregatedInterface = aggregatedApi

    fun getUserApi(): UserApiInterface = userApi

    fun getCatalogApi(): CatalogApiInterface = catalogApi

    /** The profile page of [userId] (stats, lists); [init] marks the first load of the screen. */
    fun getProfileData(userId: String, map: HashMap<String, String>, init: Boolean): LiveData<Resource<BaseAggregatedModel>> =
        call { aggregatedService.getProfileData(PrefUtils.getBearerToken(), userId, map) }

    /**
     * A non-null header is used in place of the saved bearer token; a null header falls back to
     * PrefUtils.getBearerToken().
     */
    fun getUserByName(userName: String, map: HashMap<String, String>, header: String?): LiveData<Resource<ApiPayload<User>>> =
        call { userApi.getUserDetailsByUserName(header ?: PrefUtils.getBearerToken(), userName, map) }

    /**
     * The map is copied into a new HashMap with nullable keys and values to match the interface's
     * parameter type.
     */
    fun getUser(userId: String, map: HashMap<String, Any>, header: String?): LiveData<Resource<ApiResponse<User>>> =
        call { userApi.getUserDetails(header ?: PrefUtils.getBearerToken(), userId, HashMap<String?, Any?>(map)) }

    fun <T> call(method: suspend () -> retrofit2.Response<T>): LiveData<Resource<T>> {
        val liveData = MutableLiveData<Resource<T>>()
        BaseApplication.doServerCall(method, object : ApiCallback<T> {
            override fun onSuccess(response: T, isNetworkCall: Boolean) {
                // postValue lets the callback run off the main thread; if several posts come
                // quickly, only the latest is delivered. The flag is inverted for
                // Resource.success, so a network response passes false.
                liveData.postValue(Resource.success(response, !isNetworkCall))
            }

            override fun onApiError(error: ApiError) {
                // API errors pass only their message, while other failures also pass the
                // throwable.
                liveData.postValue(Resource.error(error.message))
            }

            override fun onError(throwable: Throwable) {
                liveData.postValue(Resource.error(throwable.message, throwable))
            }
        })
        return liveData
    }
}
