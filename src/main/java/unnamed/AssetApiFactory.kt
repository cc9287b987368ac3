package unnamed

import noice.app.rest.apiinterfaces.AssetApiInterface

/** Provides the AssetApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object AssetApiFactory {
    @JvmStatic
    fun create(): AssetApiInterface = RetrofitFactory.assets(AssetApiInterface::class.java)
}
