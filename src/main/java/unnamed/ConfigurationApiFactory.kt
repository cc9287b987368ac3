package unnamed

import noice.app.rest.apiinterfaces.ConfigurationApiInterface

/** Provides the ConfigurationApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object ConfigurationApiFactory {
    @JvmStatic
    fun create(): ConfigurationApiInterface = RetrofitFactory.configuration(ConfigurationApiInterface::class.java)
}
