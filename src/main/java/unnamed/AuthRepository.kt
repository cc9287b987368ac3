package unnamed

import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.apiinterfaces.UserApiInterface

/** Token calls of the user service that need no signed-in user (the guest token). */
object AuthRepository {
    private val userApi: UserApiInterface by lazy { RetrofitFactory.createUserService(UserApiInterface::class.java) }

    /** POST user-api v2/auth/token: a guest access token for this device. */
    suspend fun getGuestToken(request: GuestTokenRequest) = userApi.getGuestToken(request)

    suspend fun fetchGuestToken(request: GuestTokenRequest) = getGuestToken(request)
}
