package unnamed

import noice.app.rest.apiinterfaces.UserApiInterface

/** Provides the UserApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object UserApiFactory {
    @JvmStatic
    fun create(): UserApiInterface = RetrofitFactory.createUserService(UserApiInterface::class.java)
}
