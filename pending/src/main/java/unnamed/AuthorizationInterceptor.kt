/*
 * Authorizes each outgoing request. If the device is authorized and a token exists, it rebuilds
 * the request with an auth-version header and a Bearer token and passes it down the chain.
 * Otherwise it answers locally with a 401 failure and does not proceed.
 */
package unnamed

import java.security.InvalidKeyException

class AuthorizationInterceptor(private val authorizationHandler: DeviceAuthorizationHandler) :
    RequestInterceptor {

    private val tag = "Core_RestClient_AuthorizationInterceptor"

    @Throws(InvalidKeyException::class)
    override fun intercept2(chain: InterceptorChain): Response {
        chain.debugLog(tag, "intercept(): Will try to authorize request ")
        // This check runs before the token is read, so an unauthorized device returns before
        // getToken is called and before chain.proceed.
        if (!authorizationHandler.isDeviceAuthorized()) {
            chain.errorLog(
                tag,
                "intercept(): Device authorization failed in current session "
            )
            return Response(ResponseFailure(401, "Device authorization failed in current session"))
        }
        val request = chain.request()
        val token: String = authorizationHandler.getToken() ?: return Response(ResponseFailure(401, "Authorization Token can't be null"))
        val requestBuilder = ApiRequestBuilder(request.baseRequest()).addHeader("MOENGAGE-AUTH-VERSION", "v1")
        requestBuilder.addHeader("Authorization", "Bearer $token")
        val authorizedRequest = InterceptRequest(requestBuilder.build())
        return chain.proceed(authorizedRequest)
    }

}
