/*
 * Declares the Retrofit endpoints for the user account: profile lookup and update, guest and phone
 * login, token refresh, logout, preferences, blocking and a device integrity check. Three methods
 * send a PUT to the same user path with different bodies: a JSON CompleteProfileRequest, a JSON
 * OnBoardingComplete flag, or a multipart form with an optional file. Every method except
 * getGuestToken takes an Authorization value, and only the two device calls default it to the
 * stored bearer token.
 */
package noice.app.rest.apiinterfaces

import java.util.HashMap

import noice.app.model.user.ChallengeResponse
import noice.app.model.user.IntegrityResponse
import noice.app.model.user.User
import noice.app.model.user.preference.PreferenceData
import noice.app.modules.chat.block.BlockUserRequest
import noice.app.modules.onboarding.models.Address
import noice.app.modules.onboarding.models.CompleteProfileRequest
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.LoginRequest
import noice.app.modules.onboarding.models.LoginResponse
import noice.app.modules.onboarding.models.MobileLoginRequest
import noice.app.modules.onboarding.models.OnBoardingComplete
import noice.app.modules.onboarding.models.OtpResponse
import noice.app.modules.onboarding.models.RefreshToken
import noice.app.utils.PrefUtils

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import okhttp3.RequestBody
import unnamed.BitmovinUserData
import unnamed.ApiResponse
import retrofit2.Response
import okhttp3.MultipartBody

interface UserApiInterface {
    /**
     * Overloads the getUserDetails below. This form puts the profile id in the path, and Retrofit
     * turns each map value into a query string with toString.
     */
    @GET("user/{id}")
    suspend fun getUserDetails(
        @Header("Authorization") authorization: String?, @Path("id") profileId: String,
        @QueryMap params: java.util.HashMap<String?, Any?>
    ): Response<ApiResponse<User>>

    /**
     * The username path value is bound to a parameter named profileId and is percent-encoded as
     * one path segment.
     */
    @GET("user/username/{username}")
    suspend fun getUserDetailsByUserName(
        @Header("Authorization") authorization: String?, @Path("username") profileId: String,
        @QueryMap params: java.util.HashMap<String, String>
    ): Response<ApiResponse<User>>

    @DELETE("user")
    suspend fun deleteAccount(
        @Header("Authorization") authorization: String?
    ): Response<ApiResponse<Boolean>>

    @PUT("user")
    suspend fun updateOnBoardingDetails(
        @Header("Authorization") authorization: String?,
        @Body completeProfileRequest: CompleteProfileRequest
    ): Response<ApiResponse<Boolean>>

    /**
     * Without a path id, this overload reads the plain user path. Its return type is declared
     * nullable, so callers must handle null as well as a failed response.
     */
    @GET("user")
    suspend fun getUserDetails(
        @Header("Authorization") authorization: String?,
        @QueryMap params: java.util.HashMap<String, String>
    ): Response<ApiResponse<User>>?

    @GET("location")
    suspend fun getLocations(
        @Header("Authorization") authorization: String?,
        @QueryMap params: java.util.HashMap<String?, Any?>
    ): Response<ApiResponse<List<Address>>>

    @PUT("user")
    suspend fun updateOnBoardingFlag(
        @Header("Authorization") authorization: String?,
        @Body onBoardingComplete: OnBoardingComplete
    ): Response<ApiResponse<Boolean>>

    /**
     * Retrofit skips a null file part, so the form may carry only text fields. A null key or value
     * in partMap makes Retrofit throw instead.
     */
    @Multipart
    @PUT("user")
    suspend fun updateUserDetails(
        @Header("Authorization") authorization: String?,
        @Part file: MultipartBody.Part?,
        @PartMap partMap: HashMap<String?, RequestBody?>
    ): Response<ApiResponse<Boolean>>

    /**
     * This is the only call in this interface with no Authorization header, so it can run before
     * any token exists. It returns the same LoginResponse type as login and refreshToken.
     */
    @POST("v2/auth/token")
    suspend fun getGuestToken(
        @Body guestTokenRequest: GuestTokenRequest,
    ): Response<ApiResponse<LoginResponse>>

    /**
     * The method string picks the endpoint under v2/auth/, and the response is an OtpResponse
     * rather than a LoginResponse.
     */
    @POST("v2/auth/{method}")
    suspend fun mobileLoginRequest(
        @Header("Authorization") authorization: String?, @Path("method") path: String,
        @Body mobileLoginRequest: MobileLoginRequest
    ): Response<ApiResponse<OtpResponse>>


    @POST("user/login")
    suspend fun login(
        @Header("Authorization") authorization: String?,
        @Body loginRequest: LoginRequest
    ): Response<ApiResponse<LoginResponse>>

    @POST("user/logout")
    suspend fun logout(@Header("Authorization") authorization: String?
        ): Response<ApiResponse<Boolean>>

    /**
     * The payload type is Any, so callers cast or convert the body themselves.
     */
    @GET("v2/auth/token/firebase")
    suspend fun getFirebaseToken(@Header("Authorization") authorization: String?
    ): Response<ApiResponse<Any>>

    @POST("user/refreshToken")
    suspend fun refreshToken(
        @Header("Authorization") authorization: String?,
        @Body refreshToken: RefreshToken
    ): Response<ApiResponse<LoginResponse>>

    @GET("user/username/{name}/validate")
    suspend fun validateUserName(
        @Header("Authorization") authorization: String?,
        @Path("name") name: String
    ): Response<ApiResponse<Boolean>>

    @PUT("user-preference")
    suspend fun setUserPreference(
        @Header("Authorization") authorization: String?,
        @Body preferenceData: PreferenceData
    ): Response<ApiResponse<PreferenceData>>

    /**
     * The appsFlyerId query value comes from the parameter named appsFlyerLibCore.
     */
    @GET("user-preference")
    suspend fun getUserPreference(
        @Header("Authorization") authorization: String?, @Query("appsFlyerId") appsFlyerLibCore: String
    ): Response<ApiResponse<PreferenceData>>

    @PUT("block")
    suspend fun blockUser(
        @Header("Authorization") authorization: String?, @Body blockUserRequest: BlockUserRequest
    ): Response<ApiResponse<Any>>

    /**
     * This device call and the next default authorization to the stored bearer token, which is
     * read each time a call is made.
     */
    @GET("device/generate-challenge")
    suspend fun generateChallenge(
        @Header("Authorization") authorization: String? = PrefUtils.getBearerToken()
    ): Response<ApiResponse<ChallengeResponse>>


    @POST("device/verify-integrity")
    suspend fun verifyIntegrity(
        @Header("Authorization") authorization: String? = PrefUtils.getBearerToken(),
        @Body bitmovinUserData: BitmovinUserData
    ): Response<ApiResponse<IntegrityResponse>>
}
