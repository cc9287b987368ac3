package unnamed

import noice.app.rest.apiinterfaces.CommunityApiInterface

/** Provides the CommunityApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object CommunityApiFactory {
    @JvmStatic
    fun create(): CommunityApiInterface = RetrofitFactory.createCommunityService(CommunityApiInterface::class.java)
}
