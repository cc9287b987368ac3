/*
 * Suspends on the user API's logout call with the given token and returns the raw Retrofit
 * response.
 */
package noice.app.utils

import noice.app.BaseApplication

import unnamed.ApiResponse
import retrofit2.Response

suspend fun logout(token: String): Response<ApiResponse<Boolean>> {
    return BaseApplication.getInstance()
        .userApiInterface
        .logout(token);
}
