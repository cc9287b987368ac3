/*
 * Inspects each OkHttp response for a status code and message embedded in its JSON body and reacts
 * to them. A body status of 600 sends the request through makeTokenRefreshCall, which fetches a
 * guest or refresh token via makeTokenRequest, stores it and replays the request with the new
 * Authorization header, while 601 clears the session. Other error codes are copied onto the
 * response, and 5xx results are retried against the original request. Both retry paths share the
 * retryCount field. Finally the server's date header becomes a clock offset before the response is
 * returned.
 */
package unnamed

import android.util.Base64
import android.util.Log
import android.widget.Toast

import com.appsflyer.AppsFlyerLib

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import noice.app.BaseApplication
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.modules.onboarding.models.RefreshToken
import noice.app.utils.PrefUtils

import okhttp3.Interceptor

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Response

class CustomResponseInterceptor : Interceptor {
    companion object {
        private val TAG = CustomResponseInterceptor::class.java.simpleName
    }

    /**
     * The pattern matches the HTTP date header, and Locale.US keeps day and month names parsing in
     * English whatever the device locale.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
    /**
     * Shared by both retry paths: the 5xx loop runs while it is at most 3, the token path retries
     * only while it is at most 2, and each retry increments it.
     */
    var retryCount = 1
    
    /**
     * Returns the first message found at the top level, then in error_service, then in
     * error_service.http_body, else an empty string; error_service is re-parsed from its string
     * form, so a non-JSON value throws, which intercept catches.
     */
    fun extractErrorMessage(
        errorJson: JSONObject?
    ): String {
        if (errorJson != null && errorJson.has("message")) {
            return errorJson.getString("message")
        } else if (errorJson != null && errorJson.has("error_service")) {
            val errorService = JSONObject(errorJson.get("error_service").toString())
            if (errorService.has("message")) {
                return errorService.getString("message")
            } else if (errorService.has("http_body")) {
                val httpBody = JSONObject(errorService.get("http_body").toString())
                if (httpBody.has("message")) {
                    return httpBody.getString("message")
                }
            }
        }
        return ""
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

        val originalRequest = chain.request()

        var response = chain.proceed(originalRequest)

        val errorBody: JSONObject? = try {
            // peekBody copies up to 1 MiB without consuming the body, so the caller can still read
            // it; an empty or non-JSON body throws and leaves errorBody null.
            JSONObject(response.peekBody(1024 * 1024).string())
        } catch (e: Exception) {
            null
        }

        // A top-level statusCode wins over error_service.http_status_code; with neither the code
        // is 0, which later means the HTTP code is kept.
        val responseCode: Int = if (errorBody != null && errorBody.has("statusCode")) {
            errorBody.getInt("statusCode")
        } else if (errorBody != null && errorBody.has("error_service")) {
            val errorService = JSONObject(errorBody.get("error_service").toString())
            val statusCode = if (errorService.has("http_status_code")) {
                errorService.getInt("http_status_code")
            } else {
                0
            }
            statusCode
        } else {
            0
        }


        val errorMessage: String = try {
            extractErrorMessage(errorBody)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        if ((responseCode == 600)) {

            // A 600 from the POST token endpoint itself is returned as is, with its message
            // toasted on the main thread, rather than triggering another token request.
            if ((response.request.method == "POST" && response.request.url.toString().contains("/user-api/v2/auth/token"))) {
                if (errorBody?.has("message") == true) {
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(BaseApplication.appContext, errorBody.get("message").toString(), Toast.LENGTH_SHORT).show()
                    }
                }
                return response
            }
            return try {
                // Logged-in non-guest users get a refresh-token request; guests and logged-out
                // users get a guest token.
                if (!PrefUtils.isGuest() && PrefUtils.isLoggedIn()) {
                    if (PrefUtils.isLoggedIn()) {
                        makeTokenRefreshCall("refresh", response, originalRequest, chain)
                    } else {
                        response
                    }
                } else {
                    makeTokenRefreshCall("guest", response, originalRequest, chain)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                response
            }
        } else {
            if ((responseCode == 601)) {
                PrefUtils.clearSession(context = BaseApplication.appContext)
            } else {
                // Example: HTTP 200 whose body has statusCode 404 is rebuilt as code 404 with the
                // extracted message, while a 401 in the body passes through unchanged here.
                if (response.code > 401 || responseCode > 401 || responseCode == 400) {
                    response = response.newBuilder().message(message = errorMessage).code(code = if (responseCode != 0) responseCode else response.code).build()

                    if (response.code >= 500 || responseCode >= 500) {
                        // The code was just replaced by a non-zero body status, so a body 503
                        // enters this loop; retried responses are not re-parsed, so only their
                        // HTTP code decides further retries.
                        while (retryCount <= 3 && response.code >= 500) {
                            response.close()
                            Log.d("$TAG retry  -$retryCount ", "retrying original request")
                            response = chain.proceed(originalRequest)
                            Log.d("$TAG original api retry $retryCount: ", response.peekBody(2048).string())
                            retryCount++
                        }
                    }
                }
            }
            // Also runs after the 601 and retry paths, so an empty HTTP reason phrase is filled
            // with the body's message when one was found.
            if (response.message.isEmpty()) response = response.newBuilder().message(errorMessage).build()
        }

        // Offset between the server's date header and the device clock
        try {
            val dateString = response.headers["date"]
            val date = if (dateString != null) dateFormat.parse(dateString) else null
            // A missing header gives an offset of about 0; a server date 2 s ahead of the device
            // gives about 2000 ms.
            PlayerState.resumePosition = (date?.time
                    ?: System.currentTimeMillis()) - System.currentTimeMillis()
        } catch (e: ParseException) {
            Log.d("$TAG date parse  -", e.message.toString())
        } catch (e: Exception) {
            Log.d("$TAG date parse  -", e.message.toString())
        }

        return response
    }


    /**
     * Blocks the OkHttp thread with runBlocking until the token call finishes; without a non-empty
     * access token the original response is returned unchanged.
     */
    fun makeTokenRefreshCall(
        tokenType: String,
        response: okhttp3.Response,
        request: okhttp3.Request,
        chain: Interceptor.Chain
    ): okhttp3.Response {
        Log.d(TAG, "Retrying new request")
        val newToken = runBlocking {
            makeTokenRequest(tokenType).body()?.data?.accessToken
        }
        return if (!newToken.isNullOrEmpty()) {
            PrefUtils.saveAccessToken(newToken)

            if (tokenType == "guest") {
                val token = PrefUtils.getAccessToken()
                if (!token.isNullOrEmpty() && token.contains(".")){

                    // Reads the user id from the token's payload part
                    val chunks = String(Base64.decode(token.toString().split(".")[1], Base64.URL_SAFE))
                    val payloadObject = JSONTokener(chunks).nextValue() as JSONObject

                    if (payloadObject.has("id")) {
                        PrefUtils.saveUserId(payloadObject.getString("id"))
                    }
                    // Guest identity goes to AppsFlyer and Firebase Analytics, and a
                    // first-activity event is tracked, only on the guest path when the stored
                    // token contains a dot.
                    AppsFlyerLib.getInstance().setCustomerUserId(PrefUtils.getGuestUserId())
                    AppsFlyerLib.getInstance()
                        .setCustomerIdAndLogSession(PrefUtils.getUser()?.id, BaseApplication.appContext)
                    AppsFlyerLib.getInstance().setAdditionalData(hashMapOf<String, Any>("userId" to "${PrefUtils.getGuestUserId()}",
                        "buildNumber" to "3.29"))

                    BaseApplication.firebaseAnalytics.setUserProperty("guest_user_id", PrefUtils.getGuestUserId() ?: "")
                    BaseApplication.firebaseAnalytics.setUserProperty("device_id", AppUtils.getAudience() ?: "")
                    BaseApplication.firebaseAnalytics.setUserProperty("appUserType", "guest")

                    val firstActivityJson = JSONObject().apply {
                        put("device id", AppUtils.getAudience() ?: "")
                        put("guest user id", PrefUtils.getGuestUserId() ?: "")
                        put("appUserType", "guest")
                    }
                    PlayerAnalytics.trackWithReferrer(firstActivityJson)
                }
            }
            val newAuthToken = PrefUtils.getAccessToken()

            val newRequest = request.newBuilder()
                .header("Authorization", newAuthToken!!)
                .build()

            // The superseded response is closed before proceeding again so its connection is
            // released.
            response.close()
            val freshResponse = chain.proceed(newRequest)
            Log.d("$TAG original api resp: ", freshResponse.peekBody(2048).string())
            if (!freshResponse.isSuccessful) {
                // One extra attempt with the same new request, whose result is returned whether or
                // not it succeeds.
                if (retryCount <= 2) {
                    freshResponse.close()
                    val retryResponse = chain.proceed(newRequest)
                    Log.d("$TAG original api retry $retryCount: ", retryResponse.peekBody(2048).string())
                    retryCount++
                    retryResponse
                } else {
                    freshResponse
                }
            } else {
                freshResponse
            }
        } else {
            response
        }
    }


    /**
     * Switches to Dispatchers.IO and calls ApiRepository: guests send a freshly built JWT and
     * device details, others the stored refresh token, or an empty string when none is stored.
     */
    suspend fun makeTokenRequest(
        tokenType: String
    ): Response<ApiResponse<LoginResponse>> {
        return withContext(Dispatchers.IO) {
            if (tokenType == "guest") {
                val token = AppUtils.buildJwt()

                val guestTokenRequest = GuestTokenRequest(
                    registrationToken = token,
                    password = "abcd",
                    deviceId = PrefUtils.getDeviceId(),
                    installedTimestamp = AppUtils.getInstallDate(context = BaseApplication.appContext)
                )
                ApiRepository.fetchGuestToken(request = guestTokenRequest)
            } else {
                val refreshToken = RefreshToken(
                    refreshToken = PrefUtils.getRefreshToken() ?: "",
                    fcmToken = null,
                    deviceId = PrefUtils.getDeviceId(),
                    oldDeviceId = null,
                    installedTimestamp = AppUtils.getInstallDate(context = BaseApplication.appContext)
                )
                ApiRepository.refreshToken(refreshToken = refreshToken)
            }
        }
    }


}
