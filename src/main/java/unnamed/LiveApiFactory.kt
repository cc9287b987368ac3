package unnamed

import noice.app.rest.apiinterfaces.LiveApiInterface

/** Provides the LiveApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object LiveApiFactory {
    @JvmStatic
    fun create(): LiveApiInterface = RetrofitFactory.createLiveService(LiveApiInterface::class.java)
}
