package noice.app.utils

import noice.app.BaseApplication

import unnamed.ApiResponse
import unnamed.HttpResponse

/**
 * Returns the raw response, so callers must check its status themselves.
 */
suspend fun logout(token: String): HttpResponse<ApiResponse<Boolean>> {
    return BaseApplication.getInstance()
        .userApiInterface
        .logout(token);
}
