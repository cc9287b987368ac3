package unnamed

import noice.app.rest.apiinterfaces.SubscriptionApiInterface

/** Provides the SubscriptionApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object SubscriptionApiFactory {
    @JvmStatic
    fun create(): SubscriptionApiInterface = RetrofitFactory.subscription(SubscriptionApiInterface::class.java)
}
