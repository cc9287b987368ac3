package unnamed

import noice.app.rest.apiinterfaces.AggregatedInterface

/** Provides the AggregatedInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object AggregatedApiFactory {
    @JvmStatic
    fun create(): AggregatedInterface = RetrofitFactory.api(AggregatedInterface::class.java)
}
