package unnamed

import noice.app.model.user.User
import noice.app.rest.Resource

/**
 * A profile looked up by user name (part of the profile screen's use cases). The profile screen
 * asks its repository's getUser with the name in the id's place, so that getUser asks by name.
 */
class GetUserDetailsByUserNameUseCase(profileRepository: ProfileRepository) {
    val repository = ByName(profileRepository)

    class ByName(private val profiles: ProfileRepository) {
        fun getUser(userId: String, map: HashMap<String, Any>, header: String?): androidx.lifecycle.LiveData<Resource<ApiResponse<User>>> =
            profiles.getUserByName(userId, HashMap(map.mapValues { it.value.toString() }), header)
    }
}
