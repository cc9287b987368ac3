package unnamed

import noice.app.rest.apiinterfaces.SearchApiInterface

/** Provides the SearchApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object SearchApiFactory {
    @JvmStatic
    fun create(): SearchApiInterface = RetrofitFactory.search(SearchApiInterface::class.java)
}
