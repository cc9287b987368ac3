/*
 * Contract for handling an OkHttp chain that may throw InvalidKeyException.
 */
package unnamed

import java.security.InvalidKeyException

interface Interceptor {
    @Throws(InvalidKeyException::class)
    fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response
}
