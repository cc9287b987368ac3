package unnamed

import noice.app.rest.apiinterfaces.PlayListApiInterface

/** Provides the PlayListApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object PlayListApiFactory {
    @JvmStatic
    fun create(): PlayListApiInterface = RetrofitFactory.createPlaylistService(PlayListApiInterface::class.java)
}
