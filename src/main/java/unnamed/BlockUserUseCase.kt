package unnamed

import androidx.lifecycle.LiveData
import noice.app.modules.chat.block.BlockUserRequest
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

/** Blocking a user from the profile screen (part of the profile screen's use cases). */
class BlockUserUseCase(val repository: ProfileRepository) {

    /** Sends the block (or unblock) of [body]'s user for the signed-in user. */
    fun blockUser(body: BlockUserRequest): LiveData<Resource<ApiResponse<Any>>> =
        repository.call { repository.getUserApi().blockUser(PrefUtils.getBearerToken(), body) }
}
