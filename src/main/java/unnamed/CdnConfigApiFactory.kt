package unnamed

import noice.app.rest.apiinterfaces.CDNConfigApiInterface

/** Provides the CDNConfigApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object CdnConfigApiFactory {
    @JvmStatic
    fun create(): CDNConfigApiInterface = RetrofitFactory.assetsCdn(CDNConfigApiInterface::class.java)
}
