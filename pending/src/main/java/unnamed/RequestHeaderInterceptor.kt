/*
 * Opens an exchange for the call and continues the chain with it attached, leaving the request
 * unchanged.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

object RequestHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // Fails with ClassCastException on other chain types.
        val realChain = chain as RealInterceptorChain

        val exchange = realChain.call.initExchange(realChain)

        return realChain.copy(exchange = exchange).proceed(realChain.request)
    }

}
