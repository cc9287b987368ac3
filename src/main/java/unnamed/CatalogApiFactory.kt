package unnamed

import noice.app.rest.apiinterfaces.CatalogApiInterface

/** Provides the CatalogApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object CatalogApiFactory {
    @JvmStatic
    fun create(): CatalogApiInterface = RetrofitFactory.createCatalogService(CatalogApiInterface::class.java)
}
