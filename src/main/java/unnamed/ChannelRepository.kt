/*
 * Starts user, catalog and profile API requests and hands each result back as LiveData of
 * Resource. The callback-style methods create a MutableLiveData, launch the call through
 * BaseApplication.launchApiCall with a callback that fills it later, and return it at once, so
 * observers see nothing until the request ends. The flow-style methods run their flow on
 * Dispatchers.IO, turn exceptions into Resource values in a catch stage, and convert the flow with
 * asLiveData, which collects only while the LiveData is observed.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import noice.app.BaseApplication
import noice.app.model.user.User
import noice.app.modules.chat.block.BlockUserRequest
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.onboarding.models.UserPreferenceRequest
import noice.app.modules.podcast.model.Channel
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.modules.profile.model.UserActivity
import noice.app.rest.GsonHolder
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.AggregatedInterface
import noice.app.rest.apiinterfaces.CatalogApiInterface
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.utils.PrefUtils
import retrofit2.Response

/**
 * The suppression covers the asLiveData casts below, which the compiler cannot check against the
 * generic Resource types.
 */
@Suppress("UNCHECKED_CAST")
class ChannelRepository(
    private val userApiService: UserApiInterface,
    private val catalogApiService: CatalogApiInterface,
    val aggregatedService: AggregatedInterface
) : GsonHolder() {

    // The profile flows take the same services in the shape of a ProfileRepository.
    private val profileRepository by lazy { ProfileRepository(userApiService, catalogApiService, aggregatedService) }

    fun getArtistCatalogs(
        userId: String,
        queryMap: HashMap<String, String>
    ): MutableLiveData<Resource<List<Channel>>> {

        val liveData = MutableLiveData<Resource<List<Channel>>>()
        val callback = ArtistCatalogsCallback(liveData)

        BaseApplication.launchApiCall({
            val api = catalogApiService
            // The token is read when the call runs, not when getArtistCatalogs is called.
            val accessToken = PrefUtils.accessToken
            api.getCatalogs(accessToken, userId, queryMap)
        }, callback)
        return liveData
    }

    fun getProfileData(
        userId: String,
        queryMap: HashMap<String, String>, networkCall: Boolean
    ): LiveData<Resource<BaseAggregatedModel>> {

        // The key is built per user, so userId "42" gives "profile_data_42".
        var key = "profile_data_$userId"
        // The page comes from the query map: "2" gives 2, and a missing or non-numeric value gives
        // null. This repository is passed in two argument positions. The catch stage sits after
        // flowOn, so it handles exceptions thrown upstream on the IO dispatcher.
        return ProfileDataResourceFlow(
                queryMap["page"]?.toIntOrNull(),
                key, this, networkCall, this, userId, queryMap
            )
            .flowOn(Dispatchers.IO)
            .catch(ErrorMappingFlow())
            .asLiveData(Dispatchers.IO) as LiveData<Resource<BaseAggregatedModel>>
    }

    /**
     * Returns at once, and UserActivitiesCallback fills the LiveData when the request completes.
     */
    fun getUserActivities(query: HashMap<String, String>): MutableLiveData<Resource<ApiResponse<MutableList<UserActivity>>>> {
        val liveData = MutableLiveData<Resource<ApiResponse<MutableList<UserActivity>>>>()
        val action: suspend () -> Response<ApiResponse<MutableList<UserActivity>>> = { ApiRepository.fetchUserActivities(query) }
        val callback = UserActivitiesCallback(liveData)
        BaseApplication.launchApiCall(action, callback)
        return liveData

    }

    fun getUser(
        userId: String, params: HashMap<String, Any>,
        loginTypeModel: String?
    ): LiveData<Resource<ApiResponse<User>>> {
        // Parameter values are turned into strings with toString, so 5 becomes "5", and are copied
        // into a new HashMap. The profile repository is created here on its first use.
        return userDetailsByIdFlow(
                null, null, this,
                profileRepository,
                userId, HashMap(params.mapValues { it.value.toString() })
            )
            .flowOn(Dispatchers.IO)
            .catch(FlowErrorMapper())
            .asLiveData(Dispatchers.IO) as LiveData<Resource<ApiResponse<User>>>
    }


    fun getUserByName(
        userName: String,
        params: HashMap<String, String>,
        loginTypeModel: String?
    ): LiveData<Resource<ApiResponse<User>>> {


        // The FetchUserDetailsFlow object is built and then invoked to get its flow, looked up by
        // user name.
        return FetchUserDetailsFlow(
                null, loginTypeModel, this, profileRepository, userName, params
            )()
            .flowOn(Dispatchers.IO)
            .catch(ErrorToResourceMapper()).asLiveData(Dispatchers.IO) as LiveData<Resource<ApiResponse<User>>>
    }

    fun getGenres(type: String?, params: String?): LiveData<Resource<ApiResponse<List<Genre>>>> {
        return flow {
            // Inside the flow builder, this refers to the collector, so the repository has to be
            // named with this@ChannelRepository.
            emitUserPreference(
                null, params,
                this@ChannelRepository, profileRepository, type
            )
        }
            .flowOn(Dispatchers.IO)
            .catch { mapError(it) }
            .asLiveData(Dispatchers.IO) as LiveData<Resource<ApiResponse<List<Genre>>>>
    }

    fun updatePreference(body: UserPreferenceRequest): MutableLiveData<Resource<Any>> {

        val liveData = MutableLiveData<Resource<Any>>()
        BaseApplication.launchApiCall({
            catalogApiService.updateUserPreference(
                PrefUtils.accessToken, body
            )
        },
            ResourceCallbackAdapter(liveData)
        )
        return liveData
    }

    fun blockUser(body: BlockUserRequest): MutableLiveData<Resource<Any>> {

        val liveData = MutableLiveData<Resource<Any>>()
        // Because of BlockUserCallback, observers may receive a success Resource that has no data.
        BaseApplication.launchApiCall({
            userApiService.blockUser(
                PrefUtils.accessToken, body
            )
        },
            BlockUserCallback(liveData)
        )
        return liveData
    }

}
