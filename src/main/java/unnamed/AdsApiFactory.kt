package unnamed

import noice.app.rest.apiinterfaces.AdsApiInterface

/** Provides the AdsApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object AdsApiFactory {
    @JvmStatic
    fun create(): AdsApiInterface = RetrofitFactory.ads(AdsApiInterface::class.java)
}
