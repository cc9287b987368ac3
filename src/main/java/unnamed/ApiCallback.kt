package unnamed

import noice.app.rest.ApiError

/**
 * Result of one server call made through BaseApplication.doServerCall: onSuccess with the body
 * (isNetworkCall true for a fresh answer), onFailure with the server's error, onError when the
 * call itself threw.
 */
interface ApiCallback<T> {
    fun onSuccess(response: T, isNetworkCall: Boolean)
    fun onFailure(error: ApiError) = onApiError(error)
    fun onApiError(error: ApiError) {}
    fun onError(throwable: Throwable) {}
}
