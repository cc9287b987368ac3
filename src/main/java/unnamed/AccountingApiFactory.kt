package unnamed

import noice.app.rest.apiinterfaces.AccountingApiInterface

/** Provides the AccountingApiInterface service for the DI graph (ApplicationComponent); a new service on every call. */
object AccountingApiFactory {
    @JvmStatic
    fun create(): AccountingApiInterface = RetrofitFactory.accounting(AccountingApiInterface::class.java)
}
